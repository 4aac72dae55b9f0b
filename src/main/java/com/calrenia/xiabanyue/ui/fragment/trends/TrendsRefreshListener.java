/*
 * Drives paging for TrendsListFragment. Pull-to-refresh sets the fragment's page counter back to
 * 1, and load-more raises it by one. Both then call loadTrends, so the load runs after the counter
 * has changed.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class TrendsRefreshListener extends MaterialRefreshListener{
    final TrendsListFragment owner;
    TrendsRefreshListener(TrendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        owner.page = 1;
        owner.loadTrends();
    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        owner.page++;
        owner.loadTrends();
    }

}
