/*
 * Positive-button handler of the card-share confirmation. It dismisses the dialog, then uses
 * RongIM to open the chosen conversation screen and send the activity's message content there. It
 * then shows a "sent" toast and finishes ContactsSelectActivity.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ShareConfirmListener implements View.OnClickListener {

    final ContactsSelectActivity activity;
    final ConfirmDialog dialog;
    final Conversation conversation;

    ShareConfirmListener(ContactsSelectActivity activity, ConfirmDialog dialog, Conversation conversation) {
        this.activity = activity;
        this.dialog = dialog;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no IM client, the dialog closes and nothing else happens.
        if (null != RongIM.getInstance() && null != RongIM.getInstance().getRongIMClient()) {
            // The conversation screen is started before the send, so the user ends up in the chat
            // that receives the card while the selection screen finishes beneath it.
            RongIM.getInstance().startConversation(activity, conversation.getConversationType(),
                    conversation.getTargetId(), conversation.getConversationTitle());
            RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(),
                    conversation.getTargetId(), activity.message.getContent(), null, null, null,
                    null);
            ToastUtils.showToast(activity, "已发送");
            activity.finish();
        }
    }
}
