/*
 * Keeps Banner's shared position and dots in step with the page shown, whether reached by
 * auto-scroll or a swipe.
 */
package com.calrenia.xiabanyue.ui.view.banner;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final Banner banner;

    BannerPageChangeListener(Banner banner) {
        this.banner = banner;
    }

    private void selectDot(int position) {
        if (banner.currentDot != null) {
            banner.currentDot.setImageDrawable(banner.unselectedDrawable);
        }
        banner.dots[position].setImageDrawable(banner.selectedDrawable);
        banner.currentDot = banner.dots[position];
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Syncing currentPosition makes auto-scroll continue from a swiped page: after a swipe to
        // page 2 of 4, the next step goes to 3.
        banner.currentPosition = position;
        selectDot(banner.currentPosition);
    }

}
