/*
 * Sends a click on the report list's back control to the activity's standard back handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class ReportListBackListener implements View.OnClickListener {
    final ReportListActivity activity;

    ReportListBackListener(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
