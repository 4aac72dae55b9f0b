/*
 * Keeps the shared parallax header and the ViewPager pages in step. While a swipe is under way,
 * and when a page becomes selected, it reads how much of the header still shows (height plus
 * translationY). It pushes that value to the page's ScrollTabHolder, found in the adapter's
 * registry of instantiated pages. The page can then align its own scroll position with the header.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class HeaderPageChangeListener implements ViewPager.OnPageChangeListener {

    public static final String TAG = HeaderPageChangeListener.class.getSimpleName();
    protected ViewPager viewPager;
    protected int pageCount;
    protected View headerView;
    protected ScrollTabPagerAdapter pagerAdapter;

    public HeaderPageChangeListener(ViewPager viewPager, ScrollTabPagerAdapter pagerAdapter, View headerView) {
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
        // The page count is read once here, so the adapter must already know its final count when
        // this listener is built.
        this.pageCount = this.pagerAdapter.getCount();
        this.headerView = headerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        int currentItem = this.viewPager.getCurrentItem();
        if (positionOffsetPixels > 0) {
            // valueAt selects by sorted index, not by key, so it matches the page position only
            // once every page up to that index has been registered.
            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = this.pagerAdapter.getFragments();
            ScrollTabHolder currentHolder;

            // During a drag, position is the left page of the pair; a position below the current
            // item means the left page is coming in, otherwise the right page at position + 1 is.
            if (position < currentItem) {
                currentHolder = scrollTabHolders.valueAt(position);
            } else {
                currentHolder = scrollTabHolders.valueAt(position + 1);
            }

            // A 300 px header translated by -120 gives an offset of 180 with a header height of
            // 300.
            currentHolder.onScrollOffsetChanged((int) (headerView.getHeight() + headerView
                    .getTranslationY()), headerView.getHeight());
        }
    }

    @Override
    public void onPageSelected(int position) {
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = pagerAdapter.getFragments();

        // Syncs only when every page has a registered holder, so that valueAt(position) really is
        // the selected page.
        if (scrollTabHolders != null && scrollTabHolders.size() == pageCount) {
            ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
            currentHolder.onScrollOffsetChanged((int) (headerView.getHeight() + headerView
                    .getTranslationY()), headerView.getHeight());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
