/*
 * Click handler that closes a ConversationActivity with finish(), bypassing any onBackPressed
 * handling the activity has.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    FinishClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
