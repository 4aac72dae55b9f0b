/*
 * Fetches one page of messages for TrendsMessageActivity and sends the list back through that
 * activity's handler as message 99999, where it is appended to the list.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.text.TextUtils;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.model.MessageModel;

import java.util.List;

final class MessageLoadTask implements Runnable {

    final TrendsMessageActivity messageActivity;

    final int page;

    MessageLoadTask(TrendsMessageActivity messageActivity, int page) {
        this.messageActivity = messageActivity;
        this.page = page;
    }

    @Override
    public void run() {
        // The trends-message action selects type 66; any other action, null included, selects type
        // 10.
        int type = TextUtils.equals(messageActivity.actionName, "intent.action.trends.message") ? 66
                : 10;
        List<MessageModel> messages = MessageApi.getInstance()
                .getMessages(new int[]{type}, page);
        messageActivity.handler.obtainMessage(
                99999, messages).sendToTarget();
    }

}
