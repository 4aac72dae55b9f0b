/*
 * Shows an image message by loading a local file into an ImageView inside the direction bubble.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.MessageDetailModel;

public class ChatImageMessage extends ChatCommonMessage {

    public ChatImageMessage(MessageDetailModel messageDetailModel, Context context) {
        super(messageDetailModel, context);
    }

    private ImageView mIvImage;

    @Override
    protected void fillMessageView(MessageDetailModel messageDetailModel) {
        View view = mInflater.inflate(R.layout.chat_msg_image_item, null);
        mIvImage = (ImageView) view.findViewById(R.id.img_picture);
        mLayoutMessageContainer.addView(view);

    }

    @Override
    protected void fillMessageContent(MessageDetailModel messageDetailModel) {
        // A null or empty path skips loading, so the ImageView keeps whatever the inflated layout
        // set.
        if(!TextUtils.isEmpty(messageDetailModel.getFilePath())){
            WorkApp.finalBitmap.display(mIvImage, "file://" + messageDetailModel.getFilePath());
        }
    }
}
