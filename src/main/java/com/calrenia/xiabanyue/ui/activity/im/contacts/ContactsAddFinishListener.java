/*
 * Click listener that closes the ContactsAddActivity it was built with by calling its finish
 * method.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

class ContactsAddFinishListener implements View.OnClickListener {

    final ContactsAddActivity activity;

    ContactsAddFinishListener(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
