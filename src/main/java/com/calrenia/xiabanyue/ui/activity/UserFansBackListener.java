/*
 * Click handler that sends a view click to the fans list activity's back navigation through
 * onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserFansBackListener implements View.OnClickListener {
    final UserFansActivity activity;

    UserFansBackListener(UserFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
