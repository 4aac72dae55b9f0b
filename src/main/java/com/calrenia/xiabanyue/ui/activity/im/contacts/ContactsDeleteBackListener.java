/*
 * Click listener that routes a tap to the ContactsDeleteActivity's onBackPressed, so the tap acts
 * like the system back key there.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

class ContactsDeleteBackListener implements View.OnClickListener {

    final ContactsDeleteActivity activity;

    ContactsDeleteBackListener(ContactsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
