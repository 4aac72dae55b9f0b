/*
 * Shows a voice message as its duration in seconds inside a bubble. The layout is mirrored by
 * direction.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageDetailModel;

public class ChatVoiceMessage extends ChatCommonMessage {
    public ChatVoiceMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private TextView mTime;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        View view;
        // Direction 1 (received) uses the receive layout. Every other value, including 0, uses the
        // send layout.
        if(messageDetailModel.getDirection() == 1){
            view = mInflater.inflate(R.layout.chat_msg_voice_receive_item,null);
        }else{
            view = mInflater.inflate(R.layout.chat_msg_voice_send_item,null);
        }
        mTime = (TextView) view.findViewById(R.id.tv_time);
        mLayoutMessageContainer.addView(view);
    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {
        // Appends a double quote as the seconds mark, so a duration of 5 shows as 5".
        mTime.setText(new StringBuilder(String.valueOf(messageDetailModel.getDuration())).append("\"").toString());

    }
}
