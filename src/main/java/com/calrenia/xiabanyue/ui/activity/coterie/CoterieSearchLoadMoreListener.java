package com.calrenia.xiabanyue.ui.activity.coterie;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;

class CoterieSearchLoadMoreListener implements PullToRefreshBase.PullToRefreshListener {

    final CoterieSearchActivity activity;

    CoterieSearchLoadMoreListener(CoterieSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Requests page pageIndex with the current search box text, 20 per page. pageIndex is
        // advanced to the next page first.
        CoterieApi.getInstance().searchCoteries(activity.searchEdit.getText().toString(),
                activity.handler, ++activity.pageIndex, 20);
    }
}
