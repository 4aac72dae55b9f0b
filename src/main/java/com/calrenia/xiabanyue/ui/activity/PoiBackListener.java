/*
 * Sends a click on the POI screen's back control to the activity's standard back handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class PoiBackListener implements View.OnClickListener {
    final PoiActivity activity;

    PoiBackListener(PoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
