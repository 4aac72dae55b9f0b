/*
 * Runnable posted after quiet hours are set successfully; it shows the success toast on
 * DisturbActivity, reached through the callback's task.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import com.calrenia.xiabanyue.util.ToastUtils;

class QuietHoursToastTask implements Runnable {
    final QuietHoursSetCallback callback;

    QuietHoursToastTask(QuietHoursSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.task.activity, "设置消息免打扰成功");
    }
}
