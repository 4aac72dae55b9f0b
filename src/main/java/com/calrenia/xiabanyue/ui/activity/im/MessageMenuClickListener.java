/*
 * Handles a choice in a message action dialog: the dialog is closed first, then the chosen label
 * decides whether the message text is copied to the clipboard, the message is forwarded through
 * ContactsSelectActivity, or it is deleted via RongIMClient with DeleteMessageCallback reporting
 * the outcome. A label matching none of the three does nothing.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsSelectActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

class MessageMenuClickListener implements AdapterView.OnItemClickListener {
    final ConversationClickListener owner;
    final ListDialog dialog;
    final Message message;

    MessageMenuClickListener(ConversationClickListener root, ListDialog dialog,
                             Message message) {
        this.owner = root;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();

        // Items are matched by their displayed text, so the dialog's labels must equal these
        // strings exactly; changing a label disables its action.
        String item = (String) parent.getItemAtPosition(position);
        if (TextUtils.equals(item, "复制")) {
            // Copy requires the message content to be a TextMessage; the cast throws for any other
            // content type.
            TextMessage msgContent = (TextMessage) message.getContent();
            ClipboardManager cmb = (ClipboardManager) owner.controller.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", msgContent.getContent()));
            ToastUtils.show(owner.controller.context, "已复制");
        } else if (TextUtils.equals(item, "转发")) {
            Intent intent = new Intent(owner.controller.context, ContactsSelectActivity.class);
            // The whole Message is passed as a Parcelable extra for the contact picker to forward.
            intent.putExtra("message", message);
            // NEW_TASK is needed because the activity is started from a stored context that need
            // not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.controller.context.startActivity(intent);
        } else if (TextUtils.equals(item, "删除")) {
            // When RongIM or its client is unavailable, deletion is skipped with no toast.
            if (RongIM.getInstance() != null
                    && RongIM.getInstance().getRongIMClient() != null) {
                // Only this one message id is deleted; the callback gets this listener so it can
                // reach the context for its toast.
                RongIM.getInstance().getRongIMClient()
                        .deleteMessages(new int[]{message.getMessageId()}, new DeleteMessageCallback(this));
            }
        }

    }
}
