/*
 * Hides NearPeopleFragment's filter button when a touch scroll ends further down the list, and
 * shows it when the scroll ends further up. It does this by comparing the last visible position at
 * touch start with the last visible position at idle.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import android.widget.AbsListView;

/**
 * ListView 滚动效果
 */
class FabScrollListener implements AbsListView.OnScrollListener {

    final NearPeopleFragment fragment;
    private int lastPosition;
    private int currentPosition;

    FabScrollListener(NearPeopleFragment fragment) {
        this.fragment = fragment;
        lastPosition = 0;
        currentPosition = 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hide the button after scrolling down, show it after scrolling up
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                // Fling states are not handled, so the baseline is the position when the finger
                // first started scrolling.
                lastPosition = view.getLastVisiblePosition();
                break;

            case SCROLL_STATE_IDLE:
                currentPosition = view.getLastVisiblePosition();
                // For example, a baseline of 5 and an idle position of 12 hides the button; equal
                // positions leave it as it is.
                if (currentPosition > lastPosition) {
                    fragment.fab.hide();
                } else if (currentPosition < lastPosition) {
                    fragment.fab.show();
                }
                break;
        }
    }
}
