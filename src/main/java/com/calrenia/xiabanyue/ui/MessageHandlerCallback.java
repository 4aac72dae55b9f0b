/*
 * Receiver that WeakHandler forwards each message to; AdService, BaseActivity and BaseFragment2
 * implement it.
 */
package com.calrenia.xiabanyue.ui;

import android.os.Message;

public interface MessageHandlerCallback {
    void handleMessage(Message msg);
}
