/*
 * Sends a click on the factory-selection screen's back control to the activity's standard back
 * handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class SelectFactoryBackListener implements View.OnClickListener {
    final SelectFactoryActivity activity;

    SelectFactoryBackListener(SelectFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
