/*
 * Pauses Banner auto-scrolling while the pager is pressed or dragged and resumes it on release,
 * recording touch coordinates in the banner's shared points.
 */
package com.calrenia.xiabanyue.ui.view.banner;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {

    final Banner banner;

    BannerTouchListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        banner.movePoint.x = event.getX();
        banner.movePoint.y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                banner.downPoint.x = event.getX();
                banner.downPoint.y = event.getY();
                // falls through: a press also pauses auto-scrolling
            case MotionEvent.ACTION_MOVE:
                banner.autoScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                banner.autoScroll = true;
                break;
            // Any other action, such as a cancel, also resumes scrolling.
            default:
                banner.autoScroll = true;
                break;
        }
        // Returning false leaves the event unconsumed so the ViewPager still handles the swipe.
        return false;
    }

}
