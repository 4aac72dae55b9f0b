/*
 * Loads the next page of a coterie's posts, 10 at a time.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;

class CoteriePostLoadMoreListener implements PullToRefreshBase.PullToRefreshListener {

    final CoterieDetailActivity activity;

    CoteriePostLoadMoreListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced first, so the request asks for the page after the last one loaded.
        activity.pageNum = activity.pageNum + 1;
        CoterieApi.getInstance().getCoteriePosts(activity.coterieId, activity.handler, activity.pageNum, 10);
    }
}
