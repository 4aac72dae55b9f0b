/*
 * Handler that forwards each message to a MessageHandlerCallback held only through a weak
 * reference, so a pending message does not keep a finished screen or service in memory. Once the
 * callback has been collected, messages are dropped silently. The tag is only stored and returned
 * here.
 */
package com.calrenia.xiabanyue.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/*
 * 用于处理Handler存在的内存溢出问题
 *
 */
public class WeakHandler extends Handler {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private WeakReference<MessageHandlerCallback> listener;

    /**
     * Uses Handler's no-argument constructor, so it is bound to the Looper of the creating thread.
     */
    public WeakHandler(MessageHandlerCallback callback) {
        listener = new WeakReference<>(callback);
    }


    @Override
    public void handleMessage(Message msg) {
        MessageHandlerCallback listener2 = listener.get();
        if (listener2 != null) {
            listener2.handleMessage(msg);
        }
    }
}
