/*
 * Click listener for the friend-add action-bar search item; it opens FriendSearchActivity on top
 * of FriendAddActivity without finishing it, so back returns to the list.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.content.Intent;
import android.view.View;

class SearchEntryClickListener implements View.OnClickListener {
    final FriendAddActivity activity;

    SearchEntryClickListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, FriendSearchActivity.class);
        activity.startActivity(intent);

    }
}
