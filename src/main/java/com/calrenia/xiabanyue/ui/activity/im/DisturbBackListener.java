/*
 * Click handler that sends DisturbActivity back through its onBackPressed when the bound view is
 * tapped.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class DisturbBackListener implements View.OnClickListener {
    final DisturbActivity activity;

    DisturbBackListener(DisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
