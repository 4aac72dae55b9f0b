/*
 * Pages a topic's moments for a pull-to-refresh layout, with the activity's pageIndex as the
 * shared page cursor and its handler receiving each page.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class TopicDetailRefreshListener extends MaterialRefreshListener {

	final TopicDetailActivity activity;

	TopicDetailRefreshListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
		// A refresh always restarts from page 1.
		activity.pageIndex = 1;
		if (activity.topic != null)
			MomentApi.getInstance().getTopicMoments(activity.topic.getId(), activity.pageIndex, activity.handler);
	}

	@Override
	public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
		// Load more moves the cursor first, so page 2 is followed by a request for page 3; the
		// index still advances when topic is null and no request goes out.
		activity.pageIndex++;
		if (activity.topic != null)
			MomentApi.getInstance().getTopicMoments(activity.topic.getId(), activity.pageIndex, activity.handler);
	}
}
