/*
 * Shows a notification message by switching the template into its notification mode instead of
 * filling the bubble.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageDetailModel;

public class ChatNotifyMessage extends ChatCommonMessage {

    public ChatNotifyMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private TextView mNotifyContent;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        // Nothing new is inflated here. The notification views already exist in the template that
        // init inflated. The notify container is made visible and the normal content container
        // hidden, so the bubble, avatar area and similar parts are not shown.
        mNotifyContent = (TextView) getRootView().findViewById(R.id.tv_notify_content);
        getRootView().findViewById(R.id.message_layout_notifycontainer).setVisibility(View.VISIBLE);
        getRootView().findViewById(R.id.message_layout_contentcontainer).setVisibility(View.GONE);
    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {
        mNotifyContent.setText(messageDetailModel.getMessage());
    }

}
