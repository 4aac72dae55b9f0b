/*
 * Drives paging of the coterie list for both entry routes, sharing the activity's pageNum and
 * handler and requesting 20 coteries per page.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.text.TextUtils;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class CoterieListRefreshListener extends MaterialRefreshListener {

    final CoterieListActivity activity;

    CoterieListRefreshListener(CoterieListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        // Refresh always resets to page 1, even when the action string matches neither branch and
        // no request is sent.
        activity.pageNum = 1;
        // The action picks the source: the recommend route lists all coteries, while the homepage
        // route lists only those of activity.userCode.
        if (TextUtils.equals(activity.action, "intent.action.from.recommand.to.coterielist")) {
            CoterieApi.getInstance().getCoterieList(activity.pageNum, 20, activity.handler);
        } else if (TextUtils.equals(activity.action, "intent.action.from.homepage.to.coterielist")) {
            CoterieApi.getInstance().getCoterieListByUser(activity.userCode, activity.pageNum, 20, activity.handler);
        }
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        if (TextUtils.equals(activity.action, "intent.action.from.recommand.to.coterielist")) {
            // The page only advances inside a matched branch. Example: after a refresh, two
            // load-mores request pages 2 and 3, and pageNum ends at 3.
            activity.pageNum = activity.pageNum + 1;
            CoterieApi.getInstance().getCoterieList(activity.pageNum, 20, activity.handler);
        } else if (TextUtils.equals(activity.action, "intent.action.from.homepage.to.coterielist")) {
            activity.pageNum = activity.pageNum + 1;
            CoterieApi.getInstance().getCoterieListByUser(activity.userCode, activity.pageNum, 20, activity.handler);
        }
    }
}
