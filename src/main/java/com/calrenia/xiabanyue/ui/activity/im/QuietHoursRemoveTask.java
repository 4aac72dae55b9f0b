/*
 * Runnable that clears RongIM's notification quiet hours; QuietHoursRemoveCallback then notifies
 * DisturbActivity's handler once removal succeeds.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import io.rong.imkit.RongIM;

class QuietHoursRemoveTask implements Runnable {
    final DisturbActivity activity;

    QuietHoursRemoveTask(DisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(
                new QuietHoursRemoveCallback(this));
    }
}
