/*
 * Click listener for the search screen's close button; it calls finish directly, bypassing
 * onBackPressed and any override of it.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FriendSearchActivity activity;

    CloseClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
