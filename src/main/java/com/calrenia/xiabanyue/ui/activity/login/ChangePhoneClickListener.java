/*
 * Opens the bind-or-change-phone screen in change mode when the bound-phone screen's button is
 * tapped.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.content.Intent;
import android.view.View;

class ChangePhoneClickListener implements View.OnClickListener {
    final PhoneBindedActivity activity;
    ChangePhoneClickListener(PhoneBindedActivity activity){this.activity = activity;}
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BindOrChangePhoneActivity.class);
        // The start_mode extra tells the opened activity which mode to run; here it is always
        // MODE_CHANGE.
        intent.putExtra("start_mode", BindOrChangePhoneActivity.MODE_CHANGE);
        activity.startActivity(intent);
    }
}
