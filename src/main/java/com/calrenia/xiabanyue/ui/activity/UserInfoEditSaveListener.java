/*
 * Click handler for the profile save control, routing the click to the activity's saveUserInfo
 * method.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserInfoEditSaveListener implements View.OnClickListener {
    final UserInfoEditActivity activity;

    UserInfoEditSaveListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveUserInfo();
    }
}
