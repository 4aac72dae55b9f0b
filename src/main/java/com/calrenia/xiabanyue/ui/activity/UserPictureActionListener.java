/*
 * Click handler for the picture page's action control, which opens the activity's photo picker.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserPictureActionListener implements View.OnClickListener {
    final UserPictureActivity activity;

    UserPictureActionListener(UserPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoPicker();
    }
}
