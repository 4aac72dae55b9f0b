/*
 * Pull-to-refresh paging for the prize list. Refresh resets the activity's shared page counter to
 * 1 and load-more advances it. Both then request that page, with results delivered to the
 * activity's handler.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.api.GiftApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class IntegrationRefreshListener extends MaterialRefreshListener {

    final IntegrationConvertActivity activity;

    IntegrationRefreshListener(IntegrationConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        activity.page = 1;
        GiftApi.getInstance().loadPrizeList(activity.page, activity.handler);
    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // The counter is incremented before the request; for example, from page 1 the next load
        // asks for page 2.
        activity.page++;
        GiftApi.getInstance().loadPrizeList(activity.page, activity.handler);
    }

}
