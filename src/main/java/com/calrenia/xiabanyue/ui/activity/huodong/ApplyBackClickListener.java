/*
 * Click handler that passes a click on to the apply screen's onBackPressed, so the view acts like
 * the system back key.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class ApplyBackClickListener implements View.OnClickListener {
    final HuoDongApplyActivity activity;

    ApplyBackClickListener(HuoDongApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
