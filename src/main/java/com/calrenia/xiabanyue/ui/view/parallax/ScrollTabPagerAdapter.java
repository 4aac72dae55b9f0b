/*
 * Builds a fixed-size pager adapter whose pages must implement ScrollTabHolder. Each page is
 * recorded by position when it is instantiated. That registry lets HeaderPageChangeListener reach
 * the pages.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

public abstract class ScrollTabPagerAdapter extends FragmentPagerAdapter {

	private int count;
	private SparseArrayCompat<ScrollTabHolder> fragments = new SparseArrayCompat<ScrollTabHolder>();

	public ScrollTabPagerAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	public SparseArrayCompat<ScrollTabHolder> getFragments() {
		return fragments;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
		// so it rebuilds them.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		// The cast fails for pages that do not implement ScrollTabHolder, and re-instantiating a
		// position overwrites its earlier entry.
		fragments.put(position, (ScrollTabHolder) obj);
		return obj;
	}
}
