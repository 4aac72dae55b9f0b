/*
 * One-shot global layout callback that records where the tab header and action bar sit once layout
 * has measured them; the scroll listener compares against these values.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.ViewTreeObserver;

import com.lidroid.xutils.util.LogUtils;

class TrendsDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TrendsDetailActivity activity;

	TrendsDetailLayoutListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.scrollOffset = activity.tabHeaderLayout.getMeasuredHeight();
		activity.lastScrollY = activity.tabHeaderLayout.getTop();// 保存tab的当前Y轴坐标
		LogUtils.d("mTabContainerHeight:" + activity.scrollOffset + ", mTabContainerTop:" +
			activity.lastScrollY);

		// headerHeight holds the action bar's top, the threshold that TrendsDetailScrollListener
		// checks the tab header's top against.
		activity.headerHeight = activity.actionBar.getTop();
		LogUtils.d("mStickyContainerTop:" + activity.headerHeight);

		// Removing itself means the values are captured once instead of on every layout pass.
		activity.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
