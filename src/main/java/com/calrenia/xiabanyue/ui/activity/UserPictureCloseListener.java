/*
 * Click handler that closes the picture activity by calling finish, with no back handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserPictureCloseListener implements View.OnClickListener {
    final UserPictureActivity activity;

    UserPictureCloseListener(UserPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
