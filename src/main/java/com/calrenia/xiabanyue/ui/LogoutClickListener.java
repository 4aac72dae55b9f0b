/*
 * Click handler for the session-error message dialog; it logs out and closes the open screens.
 */
package com.calrenia.xiabanyue.ui;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final BaseActivity activity;

    LogoutClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutAndCloseAll();
    }
}
