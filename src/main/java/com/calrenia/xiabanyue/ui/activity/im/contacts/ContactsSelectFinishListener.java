/*
 * Click listener for the action bar's home item that closes ContactsSelectActivity with finish and
 * returns to the previous screen.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

class ContactsSelectFinishListener implements View.OnClickListener {

    final ContactsSelectActivity activity;

    ContactsSelectFinishListener(ContactsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
