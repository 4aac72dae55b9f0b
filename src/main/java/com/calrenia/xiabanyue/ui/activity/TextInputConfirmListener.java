/*
 * Sends a click on the text-input screen's confirm control to the activity's submitInput.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class TextInputConfirmListener implements View.OnClickListener {
    final TextInputActivity activity;

    TextInputConfirmListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInput();
    }
}
