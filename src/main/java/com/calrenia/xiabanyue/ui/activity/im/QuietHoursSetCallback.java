/*
 * Result of setting RongIM notification quiet hours: failure is only logged, while success stores
 * the IS_SETTING flag as true in PrefStore and shows a confirmation toast.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;

class QuietHoursSetCallback extends RongIMClient.OperationCallback {
    final QuietHoursSetTask task;

    QuietHoursSetCallback(QuietHoursSetTask task) {
        this.task = task;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.d("----yb----设置会话通知周期-oonError:" + errorCode.getValue());
    }

    @Override
    public void onSuccess() {
        LogUtils.d("----yb----设置会话通知周期-onSuccess");
        PrefStore.saveBoolean(task.activity, "IS_SETTING", true);
        // The toast is posted to the activity's handler so it runs on that handler's thread
        // instead of the thread RongIM calls back on.
        task.activity.handler.post(new QuietHoursToastTask(this));
    }
}
