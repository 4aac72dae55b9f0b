/*
 * Drives paging of the enroller list from the refresh layout. Pages count from 1: a pull-down
 * resets to 1 and a load-more adds one (1, 2, 3 …). Both cases then call loadActivityUsers on the
 * activity.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class EnrollerRefreshListener extends MaterialRefreshListener {
	final HuoDongEnrollerActivity activity;

	EnrollerRefreshListener(HuoDongEnrollerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(MaterialRefreshLayout sender) {
		activity.pageIndex = 1;
		activity.loadActivityUsers();
	}

	@Override
	public void onRefreshLoadMore(MaterialRefreshLayout sender) {
		activity.pageIndex++;
		activity.loadActivityUsers();
	}
}
