package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

/**
 * Confirm button that hands the click to the activity's deleteSelectedMembers.
 */
class ContactsDeleteConfirmListener implements View.OnClickListener {

    final ContactsDeleteActivity activity;

    ContactsDeleteConfirmListener(ContactsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteSelectedMembers();
    }
}
