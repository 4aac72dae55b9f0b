/*
 * Runnable that applies a quiet-hours window to RongIM after checking its span;
 * QuietHoursSetCallback handles the outcome.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.util.Log;

import com.calrenia.xiabanyue.util.ToastUtils;

import io.rong.imkit.RongIM;

class QuietHoursSetTask implements Runnable {
    final DisturbActivity activity;
    final int spanMins;
    final String startTime;

    QuietHoursSetTask(DisturbActivity activity, int spanMins, String startTime) {
        this.activity = activity;
        this.spanMins = spanMins;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // The span must lie strictly between 0 and 1440 minutes, one day: 480 is sent, while 0 or
        // 1440 only shows a toast and nothing is set.
        if (spanMins > 0 && spanMins < 24 * 60) {
            Log.e("", "----设置勿扰时间startTime；" + startTime + "---spanMins:" + spanMins);
            RongIM.getInstance().getRongIMClient().setNotificationQuietHours(startTime,
                    spanMins, new QuietHoursSetCallback(this));
        } else {
            ToastUtils.show(activity, "间隔时间必须>0");
        }
    }
}
