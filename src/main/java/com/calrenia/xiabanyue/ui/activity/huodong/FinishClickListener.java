/*
 * Click handler that finishes the HuoDongActivity it was built with, which closes that screen.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final HuoDongActivity activity;

    FinishClickListener(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
