/*
 * Pages through a coterie's member list, 10 per page, using the activity's coterieId, pageNum and
 * handler.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class CoterieMemberRefreshListener extends MaterialRefreshListener {

    final CoterieMemberActivity activity;

    CoterieMemberRefreshListener(CoterieMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        // A refresh restarts from page 1.
        activity.pageNum = 1;
        CoterieApi.getInstance().getCoterieMembers(activity.coterieId,
                activity.pageNum, 10, activity.handler);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // Load-more advances pageNum before the request. Example: from page 1, the next call
        // fetches page 2.
        activity.pageNum = activity.pageNum + 1;
        CoterieApi.getInstance().getCoterieMembers(activity.coterieId,
                activity.pageNum, 10, activity.handler);
    }
}
