/*
 * Sends a click on the recharge screen's back control to the activity's standard back handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class RechargeBackListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeBackListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
