package com.calrenia.xiabanyue.ui.activity;

import android.os.Message;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.model.MessageModel;

import java.util.List;

/**
 * Background load of notification messages.
 */
class MessageNotifyLoadTask implements Runnable {

    final MessageNotifyActivity activity;

    MessageNotifyLoadTask(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loads the messages of the listed types and hands them to the activity's handler
        List<MessageModel> list = MessageApi.getInstance().getAllMessages(new int[]{6, 2, 5, 11});
        Message msg = new Message();
        // The handler runs on its own looper thread and picks this result out by what 1001.
        msg.what = 1001;
        msg.obj = list;
        activity.handler.sendMessage(msg);
    }

}
