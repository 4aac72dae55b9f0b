/*
 * Sends a tap on the bound-phone screen's back control to that activity's back handling, like the
 * system back key.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.view.View;

class PhoneBindedBackListener implements View.OnClickListener {
    final PhoneBindedActivity activity;
    PhoneBindedBackListener(PhoneBindedActivity activity){this.activity = activity;}
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
