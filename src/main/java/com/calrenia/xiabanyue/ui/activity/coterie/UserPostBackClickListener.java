/*
 * Treats a tap on the back view like the system back key, so any back handling in the activity
 * applies.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class UserPostBackClickListener implements View.OnClickListener {

    final UserPostActivity activity;

    UserPostBackClickListener(UserPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
