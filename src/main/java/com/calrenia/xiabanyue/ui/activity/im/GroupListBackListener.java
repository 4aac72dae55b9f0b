/*
 * Click handler that routes a tap on the bound view to GroupListActivity's onBackPressed, acting
 * as its back button.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class GroupListBackListener implements View.OnClickListener {
    final GroupListActivity activity;

    GroupListBackListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
