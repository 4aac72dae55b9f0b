/*
 * Acts as the hosting screen, an activity despite its name, that owns the shared header and the
 * ViewPager. Pages report list or scroll-view movement here. Only events from the currently shown
 * page are turned into a vertical scroll value for onHeaderScroll. createPageChangeListener links
 * the pager back to the pages so they can sync with the header.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.calrenia.xiabanyue.ui.BaseActivity;

public abstract class ParallaxFragment extends BaseActivity implements
		ScrollTabHolder {

	public static final String TAG = ParallaxFragment.class.getSimpleName();

	protected int topPadding, headerHeight, bottomPadding, tabOffset;
	protected View headerView;
	protected ViewPager viewPager;
	protected ScrollTabPagerAdapter pagerAdapter;

	protected abstract void setupContent();

	protected abstract void computeHeaderGeometry();

	@Override
	public void onScrollOffsetChanged(int scrollY, int headerHeight) {
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int position) {
		// Events from off-screen pages are ignored, so only the visible page moves the header.
		if (viewPager.getCurrentItem() == position) {
			onHeaderScroll(computeScrollY(view));
		}
	}

	protected abstract void onHeaderScroll(int scrollY);

	/**
	 * Derives a scroll offset from the first visible child and treats every row as having that
	 * child's height.
	 */
	protected int computeScrollY(AbsListView view) {
		int y = 0;
		View headerChild = view.getChildAt(0);
		if (headerChild != null) {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = headerChild.getTop();
			int headerHeight = 0;
			// Once row 0 is off screen, this.headerHeight is added in its place; for example,
			// first position 3, child height 100, top -20 and header 250 gives 20 + 300 + 250 =
			// 570.
			if (firstVisiblePosition >= 1) {
				headerHeight = this.headerHeight;
			}
			y = -top + firstVisiblePosition * headerChild.getHeight()
					+ headerHeight;
		}
		return y;
	}

	@Override
	public void onScrollViewScroll(ScrollView view, int l, int t, int oldl,
			int oldt, int position) {
		if (viewPager.getCurrentItem() == position) {
			// Unlike the list case, the scroll view's own scrollY is used, and the l/t arguments
			// are ignored.
			onHeaderScroll(view.getScrollY());
		}
	}

	/**
	 * viewPager, pagerAdapter and headerView must be set first, because the listener reads the
	 * adapter count in its constructor.
	 */
	protected HeaderPageChangeListener createPageChangeListener() {
		return new HeaderPageChangeListener(viewPager, pagerAdapter,
				headerView);
	}

}
