/*
 * Loads the next page of one user's posts, 10 at a time.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;

class UserPostLoadMoreListener implements PullToRefreshBase.PullToRefreshListener {

    final UserPostActivity activity;

    UserPostLoadMoreListener(UserPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the posts are looked up by
        // activity.userCode.
        activity.page = activity.page + 1;
        CoterieApi.getInstance().getUserPosts(activity.handler, activity.userCode, activity.page, 10);
    }
}
