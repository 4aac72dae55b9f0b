/*
 * Loads the next page of comments for the post shown, 20 per page.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;

class PostDetailLoadMoreListener implements PullToRefreshBase.PullToRefreshListener {

    final PostDetailActivity activity;

    PostDetailLoadMoreListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and activity.post must already be set because its
        // id is read here.
        activity.page = activity.page + 1;
        CoterieApi.getInstance().getPostComments(activity.post.getId(),
                activity.handler, activity.page, 20);
    }
}
