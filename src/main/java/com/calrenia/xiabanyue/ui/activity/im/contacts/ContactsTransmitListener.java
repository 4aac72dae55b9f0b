/*
 * Pick-button listener that sends the activity's message to ContactsListActivity under the
 * transmit action. It uses request code 0, which ContactsSelectActivity.onActivityResult watches
 * so it can finish itself on RESULT_OK.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.content.Intent;
import android.view.View;

class ContactsTransmitListener implements View.OnClickListener {

    final ContactsSelectActivity activity;

    ContactsTransmitListener(ContactsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactsListActivity.class);
        intent.putExtra("message", activity.message);
        intent.setAction("intent.action.contacts.transmit");
        activity.startActivityForResult(intent, 0);
    }
}
