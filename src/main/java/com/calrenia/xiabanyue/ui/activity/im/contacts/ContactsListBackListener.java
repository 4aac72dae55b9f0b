/*
 * Click listener that passes a tap to ContactsListActivity.onBackPressed, so it behaves like
 * pressing the system back key.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

class ContactsListBackListener implements View.OnClickListener {

    final ContactsListActivity activity;

    ContactsListBackListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
