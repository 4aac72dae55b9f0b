/*
 * Handles a tap on the unread-reply header of TrendsListFragment2. It hides the header's
 * container, deletes the stored messages for 66, posts the clean-notify event and then opens
 * TrendsMessageActivity with the trends-message action.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsMessageActivity;
import com.calrenia.xiabanyue.util.EventBusHolder;

import com.calrenia.xiabanyue.R;

class MessageEntryClickListener2 implements View.OnClickListener {
    final TrendsListFragment2 fragment;

    MessageEntryClickListener2(TrendsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rootView.findViewById(R.id.container).setVisibility(View.GONE);
        MessageApi.getInstance().deleteMessages(new int[]{66});
        // The event reaches the bus's other subscribers too. The fragment's own onEvent hides the
        // same container again.
        EventBusHolder.getInstance().post("event_trends_clean_notify");

        Intent intent = new Intent(fragment.activity, TrendsMessageActivity.class);
        intent.setAction("intent.action.trends.message");
        fragment.startActivity(intent);
    }
}
