/*
 * Makes the tab header sticky while the detail list scrolls. On each scroll it compares the tab
 * header's top with the headerHeight recorded by the layout listener, then moves the header's
 * first child between tabHeaderLayout in the list and frameContainer above it.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class TrendsDetailScrollListener implements AbsListView.OnScrollListener {

	final TrendsDetailActivity activity;

	TrendsDetailScrollListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int i) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断置顶
		int tabContainerTop = activity.tabHeaderLayout.getTop();
		// Still below the threshold, so a child pinned in frameContainer is returned to the header
		// in the list.
		if (tabContainerTop > activity.headerHeight) {
			if (activity.frameContainer.getChildCount() > 0) {
				View v = activity.frameContainer.getChildAt(0);
				activity.frameContainer.removeView(v);
				activity.tabHeaderLayout.addView(v);
			}
		} else {
			if (tabContainerTop <= activity.headerHeight) {
				// At or above the threshold and not yet pinned, the header's height is fixed to
				// the child's measured height so the list row keeps its size after the child
				// leaves; the child then moves into frameContainer.
				if (activity.frameContainer.getChildCount() == 0) {
					View firstChildView = activity.tabHeaderLayout.getChildAt(0);
					int firstChildHeight = firstChildView.getMeasuredHeight();
					ViewGroup.LayoutParams params = activity.tabHeaderLayout.getLayoutParams();
					// Without layout params the height cannot be held, so pinning is skipped for
					// this callback.
					if (null == params) {
						return;
					}
					params.height = firstChildHeight;
					activity.tabHeaderLayout.setLayoutParams(params);

					View v = activity.tabHeaderLayout.getChildAt(0);
					activity.tabHeaderLayout.removeView(v);
					activity.frameContainer.addView(v);
				}
			}
		}
	}
}
