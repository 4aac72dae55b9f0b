/*
 * Handles a tap on the message entry in the header of TrendsFragment. It hides the header's
 * container view and asks MessageApi to delete messages for the single id in the array. It posts
 * an event string on the shared event bus, and then opens TrendsMessageActivity with a fixed
 * action string.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsMessageActivity;
import com.calrenia.xiabanyue.util.EventBusHolder;

import com.calrenia.xiabanyue.R;

class MessageEntryClickListener implements View.OnClickListener {
    final TrendsFragment owner;
    MessageEntryClickListener(TrendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // GONE, not INVISIBLE, so the hidden container also gives up its space in the header
        // layout.
        owner.headerView.findViewById(R.id.container).setVisibility(View.GONE);
        MessageApi.getInstance().deleteMessages(new int[]{66});
        EventBusHolder.getInstance().post("event_trends_clean_notify");
        Intent intent = new Intent(owner.activity, TrendsMessageActivity.class);
        intent.setAction("intent.action.trends.message");
        owner.startActivity(intent);
    }
}
