/*
 * Opens a MessageDialog built from an empty message string on the recharge screen. The dialog is
 * shown through the activity's support fragment manager under the tag dialog.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;

class RechargeDialogClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeDialogClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageDialog.newInstance("").show(activity.getSupportFragmentManager(),
                "dialog");
    }
}
