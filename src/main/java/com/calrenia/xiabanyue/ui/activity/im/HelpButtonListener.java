/*
 * Opens FeedBackActivity from the system conversation screen when the help control is tapped,
 * starting it with the conversation activity as the context.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.FeedBackActivity;

/**
 * The help button opens the feedback screen.
 */
class HelpButtonListener implements View.OnClickListener {
    final ConversationSystemActivity activity;

    HelpButtonListener(ConversationSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }
}
