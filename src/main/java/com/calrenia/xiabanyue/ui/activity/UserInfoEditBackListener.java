/*
 * Click handler that passes a view click on to the profile edit activity's back navigation through
 * onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserInfoEditBackListener implements View.OnClickListener {
    final UserInfoEditActivity activity;

    UserInfoEditBackListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
