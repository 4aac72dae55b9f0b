/*
 * Handles the two choices of the home screen's add popup: the first opens FriendAddActivity, and
 * the second opens ContactsAddActivity to create a group.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;

import com.calrenia.xiabanyue.ui.activity.friend.FriendAddActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsAddActivity;
import com.calrenia.xiabanyue.ui.view.popup.DualActionPopup;

class HomeAddMenuListener implements DualActionPopup.DualActionListener {

    final HomeActivity activity;

    HomeAddMenuListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOption() {
        activity.startActivity(new Intent(activity, FriendAddActivity.class));
    }

    @Override
    public void onSecondOption() {
        Intent intent = new Intent(activity, ContactsAddActivity.class);
        // This action puts ContactsAddActivity in group-creation mode; it is started for result
        // with request code 0 so HomeActivity gets the outcome.
        intent.setAction("intent.action.group.create");
        activity.startActivityForResult(intent, 0);
    }

}
