/*
 * Shows text messages. It also serves as the fallback for any content type that the factory does
 * not recognise.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.activity.chat.face.FaceConversionUtil;
import com.calrenia.xiabanyue.model.MessageDetailModel;

public class ChatTextMessage extends ChatCommonMessage {

    public ChatTextMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private TextView mContent;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        View view = mInflater.inflate(R.layout.chat_msg_text_item,null);
        mContent = (TextView) view.findViewById(R.id.tv_content);
        mLayoutMessageContainer.addView(view);
    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {
        // Turns expression codes in the message text into a SpannableString with inline images, so
        // the TextView shows emoticons rather than raw codes.
        SpannableString spannableString = FaceConversionUtil.getInstace().
                getExpressionString(mContext, messageDetailModel.getMessage());
        mContent.setText(spannableString);
    }
}
