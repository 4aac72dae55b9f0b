/*
 * Sends a finished video message on the thread of this handler's looper. Upload callbacks post the
 * content as the message object, and this handler sends it into the provider's current
 * conversation, using a fixed label as push content.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

class SendMessageHandler extends Handler {
    SendMessageHandler(VideoPluginProvider conversation) {
        this.conversation = conversation;
    }

    final VideoPluginProvider conversation;

    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("发送消息==================================");
        ExtendVideoMessageContent videoMsg = (ExtendVideoMessageContent) msg.obj;
        RongIM.getInstance().getRongIMClient().sendMessage(conversation.getCurrentConversation().getConversationType(), conversation.getCurrentConversation().getTargetId(), videoMsg, "[小视频]", null,null , null);
    }
}
