/*
 * Confirm action of the logout dialog in settings. It dismisses the dialog first and then calls
 * the activity's logout.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;

class SettingDialogConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final ConfirmDialog dialog;

    SettingDialogConfirmListener(SettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.logout();
    }
}
