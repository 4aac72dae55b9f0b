/*
 * Click listener that closes TopicDetailActivity by finishing it; nothing is saved or returned.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

final class TopicDetailCloseListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicDetailCloseListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
