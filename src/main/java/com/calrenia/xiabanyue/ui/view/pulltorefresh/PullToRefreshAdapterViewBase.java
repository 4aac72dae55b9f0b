/*
 * Registers itself as the scroll listener of the list the base class creates. onScroll records
 * whether the end of the list is on screen, and when scrolling comes to rest in that state the
 * last-item listener's onLoadMore runs. The other setters only forward to the refreshable view.
 */
package com.calrenia.xiabanyue.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around an AbsListView: passes adapter, item clicks and the empty view on to the
 * list and reports when its last item becomes visible.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	private PullToRefreshListener lastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshAdapterViewBase(Context context) {
		this(context, null);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the base constructor has built the view, so getRefreshableView is set. A
		// later setOnScrollListener on the list would replace this object and stop the load-more
		// reports.
		getRefreshableView().setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnLastItemVisibleListener(PullToRefreshListener listener) {
		lastItemVisibleListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once each time scrolling stops, not on every scroll frame.
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemVisibleListener != null) {
			lastItemVisibleListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts the end as visible one item early. For example, with 20 items, first 15 and 4
		// visible, 19 >= 19 is true.
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}
}
