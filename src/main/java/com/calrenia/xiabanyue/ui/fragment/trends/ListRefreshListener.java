/*
 * Drives paging for the list in TrendsFragment. Pull-to-refresh sets the fragment's shared page
 * counter back to 1, and load-more raises it by one. Each then calls MomentApi.getFocusMoments for
 * that page, with the fragment's mHandler receiving the result.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class ListRefreshListener extends MaterialRefreshListener {
    final TrendsFragment owner;
    ListRefreshListener(TrendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        owner.page = 1;
        MomentApi.getInstance().getFocusMoments(owner.page,owner.mHandler);
    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // The counter goes up before the request, so from page 3 this asks for page 4.
        owner.page++;
        MomentApi.getInstance().getFocusMoments(owner.page,owner.mHandler);
    }
}
