/*
 * Runnable that asks RongIM for the current notification quiet hours, with QuietHoursQueryCallback
 * reporting back to the DisturbActivity it holds.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import io.rong.imkit.RongIM;

class QuietHoursQueryTask implements Runnable {
    final DisturbActivity activity;

    QuietHoursQueryTask(DisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RongIM.getInstance().getRongIMClient().getNotificationQuietHours(
                new QuietHoursQueryCallback(this));
    }
}
