/*
 * Sends a click on the system-notification screen's back control to the activity's standard back
 * handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class SystemNotifyBackListener implements View.OnClickListener {
    final SystemNotifyActivity activity;

    SystemNotifyBackListener(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
