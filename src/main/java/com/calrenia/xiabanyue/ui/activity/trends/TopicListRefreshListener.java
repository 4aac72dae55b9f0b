/*
 * Pages the topic list for a pull-to-refresh layout, keeping the cursor in the activity's
 * pageIndex, sizing each request by its pageSize and sending results to its handler.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import com.calrenia.xiabanyue.api.TopicManager;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class TopicListRefreshListener extends MaterialRefreshListener {

	final TopicListActivity activity;

	TopicListRefreshListener(TopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
		activity.pageIndex = 1;
		TopicManager.getInstance().loadTopicList(activity.pageIndex, activity.pageSize, activity.handler);
	}

	@Override
	public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
		// Increments before loading, so after page 1 the next load asks for page 2.
		activity.pageIndex++;
		TopicManager.getInstance().loadTopicList(activity.pageIndex, activity.pageSize, activity.handler);
	}
}
