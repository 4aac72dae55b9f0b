/*
 * Sends a user's profile card. After dismissing the dialog, it builds a card message from the
 * user's code, name and head image and wraps it as a private-conversation message. It then hands
 * the message to ContactsSelectActivity so the recipient is chosen there.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsSelectActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageContent;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

class HomePageSendCardListener implements View.OnClickListener {

    final Dialog dialog;
    final HomePageActivity activity;
    final UserModel model;

    HomePageSendCardListener(HomePageActivity activity, Dialog dialog, UserModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ExtendCardMessageContent content = new ExtendCardMessageContent(model.getUserCode(),
                model.getName(), model.getHeadUrl());
        // The card's own user code serves as the target id; the whole Message travels in the
        // "message" extra, and the action marks it as coming from the home page.
        Message message = Message.obtain(model.getUserCode(), Conversation.ConversationType.PRIVATE, content);
        Intent intent = new Intent(activity, ContactsSelectActivity.class);
        intent.setAction("intent.action.from.homepage.to.contactsselect");
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

}
