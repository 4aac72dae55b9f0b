/*
 * Sends a click on the text-input screen's back control to the activity's standard back handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class TextInputBackListener implements View.OnClickListener {
    final TextInputActivity activity;

    TextInputBackListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
