/*
 * Positive-button handler of the send confirmation. It dismisses the dialog and sends the
 * activity's message content to the chosen conversation through the RongIM client. It then shows a
 * "sent" toast and closes ContactsSelectActivity.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class SendConfirmListener implements View.OnClickListener {

    final ContactsSelectActivity activity;
    final ConfirmDialog dialog;
    final Conversation conversation;

    SendConfirmListener(ContactsSelectActivity activity, ConfirmDialog dialog, Conversation conversation) {
        this.activity = activity;
        this.dialog = dialog;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // If the IM client is unavailable, the dialog still closes, but nothing is sent and the
        // screen stays open.
        if (null != RongIM.getInstance() && null != RongIM.getInstance().getRongIMClient()) {
            RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(),
                    conversation.getTargetId(), activity.message.getContent(), null, null, null,
                    null);
            // The toast and finish follow straight after the send call; no callback is passed, so
            // they do not wait for any delivery result.
            ToastUtils.showToast(activity, "已发送");
            activity.finish();
        }
    }
}
