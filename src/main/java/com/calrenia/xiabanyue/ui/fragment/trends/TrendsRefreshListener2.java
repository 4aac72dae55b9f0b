/*
 * Drives paging for TrendsListFragment2 from the refresh layout. A pull resets the shared page
 * field to 1, a load-more gesture advances it by one, and each then calls requestList for that
 * page.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class TrendsRefreshListener2 extends MaterialRefreshListener {
    final TrendsListFragment2 fragment;

    TrendsRefreshListener2(TrendsListFragment2 fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

        fragment.page = 1;
        fragment.requestList();


    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        //加载逻辑
        fragment.page++;
        fragment.requestList();

    }
}
