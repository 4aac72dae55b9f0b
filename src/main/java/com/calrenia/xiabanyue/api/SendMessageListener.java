/*
 * Hook on RongIM message sending: it passes each message on as given and writes the send result
 * code to the debug log.
 */
package com.calrenia.xiabanyue.api;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * Lets every outgoing message through unchanged and logs the outcome.
 */
class SendMessageListener implements RongIM.OnSendMessageListener {
    final RongImManager manager;

    SendMessageListener(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public Message onSend(Message message) {
        // Returning the same message lets the send go ahead unchanged.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
        LogUtils.d("onSent errorCode = " + errorCode);
        // false is returned after every send, whatever the error code.
        return false;
    }
}
