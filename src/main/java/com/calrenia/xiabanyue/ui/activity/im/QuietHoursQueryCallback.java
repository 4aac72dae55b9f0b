/*
 * Receives RongIM's notification quiet-hours setting for DisturbActivity and hands it to the
 * activity's handler as message 1 with start time and span, or message 2 when no span is set.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.os.Message;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;

class QuietHoursQueryCallback extends RongIMClient.GetNotificationQuietHoursCallback {
    final QuietHoursQueryTask task;

    QuietHoursQueryCallback(QuietHoursQueryTask task) {
        this.task = task;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.d("----yb----获取会话通知周期-oonError:" + errorCode);
        // 查询失败时关闭开关并隐藏时间设置
        task.activity.disturbSwitch.setChecked(false);
        task.activity.timeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String startTime, int spanMins) {
        LogUtils.d("----yb----获取会话通知周期-onSuccess"
                + "起始时间startTime:" + startTime
                + ",间隔分钟数spanMins:" + spanMins);
        Message message;
        // A span of zero or less counts as no quiet hours: spanMins 480 sends what=1 with arg1=480
        // and the start time string in obj, while spanMins 0 sends only what=2.
        if (spanMins > 0) {
            message = Message.obtain();
            message.what = 1;
            message.obj = startTime;
            message.arg1 = spanMins;
            task.activity.handler.sendMessage(message);
        } else {
            message = Message.obtain();
            message.what = 2;
            task.activity.handler.sendMessage(message);
        }
    }
}
