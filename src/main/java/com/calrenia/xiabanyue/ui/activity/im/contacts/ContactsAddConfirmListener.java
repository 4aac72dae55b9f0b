package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

/**
 * Confirm button that hands the click to the activity's addSelectedMembers.
 */
class ContactsAddConfirmListener implements View.OnClickListener {

    final ContactsAddActivity activity;

    ContactsAddConfirmListener(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addSelectedMembers();
    }
}
