/*
 * Asks the system conversation's message adapter to redraw its list. No data is changed here; only
 * notifyDataSetChanged is called.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

/**
 * The retry button of the welcome card redraws the list.
 */
class RetryClickListener implements View.OnClickListener {
    final ConversationSystemActivity.MessageAdapter adapter;

    RetryClickListener(ConversationSystemActivity.MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();
    }
}
