/*
 * Shows a gift message as a single image inside the normal direction bubble.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.utils.MethodUtil;

public class ChatGiftMessage extends ChatCommonMessage{

    public ChatGiftMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private ImageView mIvImage;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        View view = mInflater.inflate(R.layout.chat_msg_gift_item,null);
        mIvImage = (ImageView) view.findViewById(R.id.img_gift);
        mLayoutMessageContainer.addView(view);
    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {
        // getFilePath is passed through MethodUtil.getResource with the context, and the result is
        // used as an image resource id rather than as a file or URL.
        mIvImage.setImageResource(MethodUtil.getResource(mContext, messageDetailModel.getFilePath()));
    }
}
