/*
 * Base for list pages inside the parallax pager. It realigns the list when the header offset
 * changes and wires the end-of-list load trigger.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.widget.ListView;

public abstract class LoadMoreListFragment extends ScrollTabHolderFragment {

	protected boolean hasMore = true;
	protected boolean loading;
	public ListView listView;
	protected int pagePosition2;
	int lastVisibleItem;

	public abstract void onLoadMore();

	@Override
	public void onScrollOffsetChanged(int scrollY, int headerHeight) {
		// Places row 1 scrollY pixels from the top; with an offset of 0 a list already scrolled
		// past row 0 is left where it is.
		if (listView != null && (scrollY != 0 || listView.getFirstVisiblePosition() < 1)) {
			listView.setSelectionFromTop(1, scrollY);
		}
	}

	/**
	 * listView must be assigned before this is called.
	 */
	protected void setupScrollListener() {
		listView.setOnScrollListener(new ListViewScrollListener(this));
	}
}
