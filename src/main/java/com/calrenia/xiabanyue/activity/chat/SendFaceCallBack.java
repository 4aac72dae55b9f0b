/*
 * Callback interface that delivers each emoticon picked in the face panel to its listener.
 */
package com.calrenia.xiabanyue.activity.chat;

import com.calrenia.xiabanyue.model.ChatEmoji;

/**
 * 表情选择回调
 */
public interface SendFaceCallBack {
    void send(ChatEmoji emoji);
}
