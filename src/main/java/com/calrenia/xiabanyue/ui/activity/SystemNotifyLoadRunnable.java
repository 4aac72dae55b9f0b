/*
 * Fetches messages through MessageApi with the filter codes 1, 7 and 8. It posts the resulting
 * list to the system-notification activity's handler as message 1001, so the list is handled
 * there.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Message;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.model.MessageModel;

import java.util.List;

class SystemNotifyLoadRunnable implements Runnable {
    final SystemNotifyActivity activity;

    SystemNotifyLoadRunnable(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is used directly as the return value, so this call only finishes once the fetch
        // is done.
        List<MessageModel> models = MessageApi.getInstance().getAllMessages(new int[]{1, 7, 8});
        Message msg = new Message();
        msg.what = 1001;
        msg.obj = models;
        activity.handler.sendMessage(msg);
    }
}
