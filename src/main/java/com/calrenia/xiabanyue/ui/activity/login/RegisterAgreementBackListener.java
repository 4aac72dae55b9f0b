/*
 * Sends a tap on the register-agreement screen's back control to that activity's back handling,
 * like the system back key.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.view.View;

class RegisterAgreementBackListener implements View.OnClickListener {
    final RegisterAgreementActivity activity;
    RegisterAgreementBackListener(RegisterAgreementActivity activity){this.activity = activity;}
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
