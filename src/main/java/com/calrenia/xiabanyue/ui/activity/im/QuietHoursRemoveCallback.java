/*
 * Result of clearing RongIM notification quiet hours: success posts message 2 to DisturbActivity's
 * handler, the same code a query sends when no quiet hours exist, while failure is only logged.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.os.Message;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;

class QuietHoursRemoveCallback extends RongIMClient.OperationCallback {
    final QuietHoursRemoveTask task;

    QuietHoursRemoveCallback(QuietHoursRemoveTask task) {
        this.task = task;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.d("----yb-----移除会话通知周期-oonError:" + errorCode.getValue());
    }

    @Override
    public void onSuccess() {
        LogUtils.d("----yb----移除会话通知周期-onSuccess");
        Message message = Message.obtain();
        message.what = 2;
        task.activity.handler.sendMessage(message);
    }
}
