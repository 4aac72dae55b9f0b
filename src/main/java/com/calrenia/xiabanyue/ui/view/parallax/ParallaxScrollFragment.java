/*
 * Base for scroll-view pages in the parallax pager. It forwards its NotifyingScrollView's
 * scrolling to the host. When the header offset changes, it scrolls to match. Through
 * HolderLayoutListener, it sizes a filler view so the content can scroll the header fully away.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.view.View;

import com.calrenia.xiabanyue.R;

public abstract class ParallaxScrollFragment extends ScrollTabHolderFragment {

	protected NotifyingScrollView scrollView;

	protected void setupScrollListener() {
		scrollView.setOnScrollChangedListener(new ScrollViewListenerAdapter(this));
	}
	
	@Override
	public void onScrollOffsetChanged(int scrollY, int headerHeight) {
		if (scrollView != null) {
			// A 300 px header with 180 px still showing scrolls the view to 120.
			scrollView.scrollTo(0, headerHeight - scrollY);
			if (scrollTabHolder != null) {
				// Zero coordinates are enough here, since ParallaxFragment reads view.getScrollY()
				// instead of these arguments.
				scrollTabHolder.onScrollViewScroll(scrollView, 0, 0, 0, 0, pagePosition);
			}
		}
	}

	protected void setupHolderLayout(final View rootView, final int extraOffset) {
		if (rootView != null) {
			// The action bar, container, header and tabs are looked up in the activity, so the
			// activity layout must already be in place.
			final View actionBarView = getActivity().findViewById(R.id.action_bar);
			final View parentView = getActivity().findViewById(R.id.container);
			final View headerView = getActivity().findViewById(R.id.activity_profileHeaderView);
			final View tabView = getActivity().findViewById(R.id.tabs);
			final View contentView = rootView.findViewById(R.id.listview);
			final View holderView = rootView.findViewById(R.id.header_content);

			// Sizing waits for the first global layout, when the measured heights are available.
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(
					new HolderLayoutListener(this, parentView, actionBarView, headerView, tabView, contentView, extraOffset, holderView));
		}
	}
}
