/*
 * Submits a report for the activity's current user code with the key of the selected reason. A
 * click made before any reason is chosen does nothing.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class ReportSubmitListener implements View.OnClickListener {
    final ReportListActivity activity;

    ReportSubmitListener(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedReason != null) {
            activity.submitReport(activity.userCode,
                    activity.selectedReason.key);
        }
    }
}
