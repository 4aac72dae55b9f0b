/*
 * Click handler that makes the bound view behave like the system back key for GroupMemberActivity,
 * via onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class GroupMemberBackListener implements View.OnClickListener {
    final GroupMemberActivity activity;

    GroupMemberBackListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
