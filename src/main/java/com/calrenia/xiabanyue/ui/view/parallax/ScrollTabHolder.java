/*
 * Defines the callbacks shared by the host screen and its pager pages. Offsets flow from the host
 * to the pages, and list or scroll movement flows from the pages back to the host.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {

	void onScrollOffsetChanged(int scrollOffset, int headerHeight);

	void onListViewScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount, final int position);

	void onScrollViewScroll(final ScrollView view, final int l, final int t,
			final int oldl, final int oldt, int position);

}
