/*
 * Click handler for the relogin dialog's login button: closes the dialog, logs out and closes the
 * open screens, then starts LoginActivity. The login screen is started after the close event has
 * been posted, so that event does not finish it.
 */
package com.calrenia.xiabanyue.ui;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;

class LoginRedirectListener implements View.OnClickListener {

    final BaseActivity activity;
    final ConfirmDialog dialog;

    LoginRedirectListener(BaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.logoutAndCloseAll();
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
    }
}
