/*
 * Back button of NotifyActivity, routed through onBackPressed so the activity's own back handling
 * applies.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class NotifyBackListener implements View.OnClickListener {

    final NotifyActivity activity;

    NotifyBackListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
