/*
 * Shows an appointment message as a plain text line, taken from getMessage, on a transparent
 * bubble.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageDetailModel;

public class ChatAppointmentMessage extends ChatCommonMessage{

    public ChatAppointmentMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private TextView mAppointment;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        View view = mInflater.inflate(R.layout.chat_msg_appointment_item,null);
        mAppointment = (TextView) view.findViewById(R.id.tv_appointment);
        // Replaces the direction-specific bubble background that initView set, so only the
        // appointment layout is visible.
        mLayoutMessageContainer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mLayoutMessageContainer.addView(view);
    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {

        mAppointment.setText(messageDetailModel.getMessage());
    }
}
