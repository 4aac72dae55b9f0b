/*
 * Click handler for the relogin dialog's exit button: closes the dialog, then logs out and closes
 * the open screens through BaseActivity.logoutAndCloseAll.
 */
package com.calrenia.xiabanyue.ui;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;

class ConfirmLogoutListener implements View.OnClickListener {

    final BaseActivity activity;
    final ConfirmDialog dialog;

    ConfirmLogoutListener(BaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.logoutAndCloseAll();
    }
}
