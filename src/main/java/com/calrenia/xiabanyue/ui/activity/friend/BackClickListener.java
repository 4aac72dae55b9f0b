/*
 * Click listener for the friend-add action bar's home button; it goes through onBackPressed, so
 * any back-press override in the activity also applies.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FriendAddActivity activity;

    BackClickListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }

}
