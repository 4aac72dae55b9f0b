/*
 * Turns the refresh layout's pull and load-more callbacks into ActivityApi page requests. It
 * writes the fragment's shared pageNumber first, so the response handlers know which page arrived.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class ActivityRefreshListener extends MaterialRefreshListener {

    final ActivityListFragment fragment;

    ActivityRefreshListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        // Reset before the request so that showActivities clears the list.
        fragment.pageNumber=1;

        ActivityApi.getInstance().getActivityList(fragment.pageNumber, fragment.mHandler);
    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // Incremented before the request; showError rolls it back if this page fails.
        fragment.pageNumber++;
        ActivityApi.getInstance().getActivityList(fragment.pageNumber, fragment.mHandler);
    }
}
