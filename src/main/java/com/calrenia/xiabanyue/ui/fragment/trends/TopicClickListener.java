/*
 * Opens TopicDetailActivity for one topic when the attached view is tapped. It passes the topic's
 * name under the topic_key extra and starts the screen from the fragment's host activity rather
 * than from the fragment itself.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.model.TopicModel;
import com.calrenia.xiabanyue.ui.activity.trends.TopicDetailActivity;

class TopicClickListener implements View.OnClickListener {

    final TrendsListFragment fragment;
    final TopicModel topic;

    TopicClickListener(TrendsListFragment fragment, TopicModel topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
        intent.putExtra("topic_key", topic.getName());
        fragment.getActivity().startActivity(intent);
    }
}
