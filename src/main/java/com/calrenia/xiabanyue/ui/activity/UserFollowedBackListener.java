/*
 * Click handler that sends a view click to the followed-users activity's back navigation through
 * its onBackPressed method.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserFollowedBackListener implements View.OnClickListener {
    final UserFollowedActivity activity;

    UserFollowedBackListener(UserFollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
