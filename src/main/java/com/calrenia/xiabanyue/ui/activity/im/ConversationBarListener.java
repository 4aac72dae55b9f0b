/*
 * Ends the system conversation screen by calling finish on the activity when the bar control is
 * tapped.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

/**
 * The back button of the system conversation's action bar.
 */
class ConversationBarListener implements View.OnClickListener {
    final ConversationSystemActivity activity;

    ConversationBarListener(ConversationSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
