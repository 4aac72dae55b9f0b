/*
 * Load-more handler for the search list: it raises page first, then requests that page for the
 * current search text. If the request fails, the activity's 1002 branch takes the page back.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.PullToRefreshListener {
    final FriendSearchActivity activity;

    LoadMoreListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        UserApi.getInstance().getSameAttributeUserList(activity.page,
                activity.searchInput.getText().toString(),
                activity.handler);
    }
}
