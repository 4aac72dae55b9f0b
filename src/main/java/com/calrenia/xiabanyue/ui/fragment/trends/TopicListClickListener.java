/*
 * Opens TopicListActivity from TrendsListFragment when clicked, and passes an int extra named mode
 * with the value 1. The receiving activity decides what that value means.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.trends.TopicListActivity;

class TopicListClickListener implements View.OnClickListener {
    final TrendsListFragment owner;

    TopicListClickListener(TrendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), TopicListActivity.class);
        intent.putExtra("mode", 1);
        owner.startActivity(intent);
    }
}
