/*
 * Switches the home screen's pager to a fixed page: each tab gets its own listener holding that
 * page's position, and a tap sets the activity's pager to it.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

/**
 * Tab of the home screen: shows the page at its index.
 */
class HomeTabClickListener implements View.OnClickListener {

    final HomeActivity activity;
    /**
     * Pager position this tab selects, fixed when the listener is built.
     */
    final int index;

    HomeTabClickListener(HomeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.pager.setCurrentItem(index);
    }

}
