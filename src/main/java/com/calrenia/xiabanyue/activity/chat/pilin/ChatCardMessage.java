/*
 * Shows a card message as an avatar image plus a name, on a transparent bubble instead of the
 * direction bubble.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.MessageDetailModel;

public class ChatCardMessage extends ChatCommonMessage{

    public ChatCardMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private ImageView mCardAvatar;
    private TextView mCardName;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        View view = mInflater.inflate(R.layout.chat_msg_card_item,null);
        mCardAvatar = (ImageView) view.findViewById(R.id.img_card_avatar);
        mCardName = (TextView) view.findViewById(R.id.tv_card_name);
        mLayoutMessageContainer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mLayoutMessageContainer.addView(view);
    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {
        // The card name comes from getFileContent and the avatar URL from getFilePath, not from
        // getMessage.
        mCardName.setText(messageDetailModel.getFileContent());
        WorkApp.finalBitmap.displayAvatar(mCardAvatar, messageDetailModel.getFilePath());
    }
}
