/*
 * Closes HuoDongDetailActivity. The soft keyboard is hidden first, while the activity is still
 * running, and only then is the activity finished.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

import com.calrenia.xiabanyue.util.KeyboardUtils;

class DetailCloseClickListener implements View.OnClickListener {
    final HuoDongDetailActivity huoDongDetailActivity;

    DetailCloseClickListener(HuoDongDetailActivity huoDongDetailActivity) {
        this.huoDongDetailActivity = huoDongDetailActivity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(huoDongDetailActivity);
        huoDongDetailActivity.finish();
    }
}
