/*
 * Handles a choice in the conversation long-press menu. The dialog is dismissed, and picking the
 * first entry removes the pressed conversation from the Rong IM client by its type and target id.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

class ConversationDeleteListener implements AdapterView.OnItemClickListener {
    final ConversationListListener owner;
    final ListDialog dialog;
    final UIConversation conversation;

    ConversationDeleteListener(ConversationListListener conversationListListener, ListDialog listDialog, UIConversation uIConversation) {
        this.owner = conversationListListener;
        this.dialog = listDialog;
        this.conversation = uIConversation;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog is dismissed before the switch, so the menu closes whichever row was tapped.
        this.dialog.dismiss();
        switch (position) {
            case 0:
                // Nothing is removed, and no error is raised, when RongIM or its client is not
                // available.
                if (!(RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null)) {
                    RongIM.getInstance().getRongIMClient().removeConversation(this.conversation.getConversationType(), this.conversation.getConversationTargetId());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
