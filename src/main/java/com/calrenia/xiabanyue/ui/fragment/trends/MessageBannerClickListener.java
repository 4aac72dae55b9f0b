/*
 * Handles a tap on the message banner in the list header of TrendsListFragment. It opens
 * TrendsMessageActivity with a fixed action string and removes the banner view from the header. It
 * then asks MessageApi to delete messages for the single id in the array, and posts an event
 * string on the shared event bus.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsMessageActivity;
import com.calrenia.xiabanyue.util.EventBusHolder;

class MessageBannerClickListener implements View.OnClickListener {
    final TrendsListFragment owner;

    MessageBannerClickListener(TrendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, TrendsMessageActivity.class);
        intent.setAction("intent.action.trends.message");
        owner.startActivity(intent);
        owner.headerView.removeView(owner.bannerView);
        MessageApi.getInstance().deleteMessages(new int[]{66});
        EventBusHolder.getInstance().post("event_trends_clean_notify");
    }
}
