/*
 * Forwards list scroll events to the owning fragment's ScrollTabHolder so the header can follow
 * the list. It also records how far down the list is visible. When scrolling stops at the end of
 * the list, it asks the fragment to load more items.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.util.Log;
import android.widget.AbsListView;

class ListViewScrollListener implements AbsListView.OnScrollListener {
	final LoadMoreListFragment owner;

	ListViewScrollListener(LoadMoreListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (this.owner.scrollTabHolder != null)
			this.owner.scrollTabHolder.onListViewScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount,
					this.owner.pagePosition2);
		// One past the last visible index, so this equals the adapter count once the final row is
		// on screen.
		this.owner.lastVisibleItem = firstVisibleItem + visibleItemCount;

		Log.d("ListViewFragment", "mLastItem:" + this.owner.lastVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("ListViewFragment", "mLastItem:"
				+ this.owner.lastVisibleItem
				+ ", count:"
				+ this.owner.listView.getAdapter()
						.getCount());
		// Scroll state 0 is the idle state, so loading starts only after the fling ends, at the
		// list end, with more data left and no load already running.
		if (this.owner.lastVisibleItem == this.owner.listView
				.getAdapter().getCount()
				&& scrollState == 0 && this.owner.hasMore && !this.owner.loading) {
			this.owner.onLoadMore();
		}
	}
}
