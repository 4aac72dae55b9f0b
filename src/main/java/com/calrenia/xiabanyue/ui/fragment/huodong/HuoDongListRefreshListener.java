/*
 * Turns the refresh layout's callbacks into page loads on the HuoDongListFragment. A refresh
 * resets pageNumber to 1 and a load-more raises it by one; both then call loadActivities.
 */
package com.calrenia.xiabanyue.ui.fragment.huodong;

import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class HuoDongListRefreshListener extends MaterialRefreshListener {
	final HuoDongListFragment fragment;

	HuoDongListRefreshListener(HuoDongListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(MaterialRefreshLayout sender) {
		fragment.pageNumber = 1;
		fragment.loadActivities();
	}

	@Override
	public void onRefreshLoadMore(MaterialRefreshLayout sender) {
		// Reached through the base listener's onLoadMore, which forwards here. The page is raised
		// before the call so that loadActivities sees the next page.
		fragment.pageNumber++;
		fragment.loadActivities();
	}
}
