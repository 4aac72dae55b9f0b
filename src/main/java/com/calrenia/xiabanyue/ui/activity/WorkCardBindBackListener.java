/*
 * Back button of WorkCardBindActivity, routed through onBackPressed so the activity's own back
 * handling applies.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class WorkCardBindBackListener implements View.OnClickListener {

    final WorkCardBindActivity activity;

    WorkCardBindBackListener(WorkCardBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
