/*
 * Sends a click on the About screen's back control to the activity's standard back handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
