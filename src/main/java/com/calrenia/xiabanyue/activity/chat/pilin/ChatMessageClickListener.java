/*
 * Callbacks that ChatAdapter fires when a message bubble is tapped, with one method for each
 * clickable content type.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.view.View;

import com.calrenia.xiabanyue.model.MessageDetailModel;

public interface ChatMessageClickListener {
    /**
     * 消息框被点击事件
     */
    void onTextMessageClick(MessageDetailModel model);

    /**
     * v is the tapped bubble container, passed along for voice messages only.
     */
    void onVoiceMessageClick(View v, MessageDetailModel model);

    void onImageMessageClick(MessageDetailModel model);

    void onGiftMessageClick(MessageDetailModel model);

    void onAppointmentMessageClick(MessageDetailModel model);

    void onCardMessageClick(MessageDetailModel model);
}
