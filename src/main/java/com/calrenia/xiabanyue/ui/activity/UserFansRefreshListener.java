/*
 * Pull-to-refresh listener for the fans list: refresh reloads page 1 and load-more requests the
 * next page, each asking the user API with type 2.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class UserFansRefreshListener extends MaterialRefreshListener {
    final UserFansActivity activity;

    UserFansRefreshListener(UserFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout sender) {
        // A refresh always restarts from the first page.
        activity.pageIndex = 1;

        // Type 2 selects this list; the followed list uses type 1 on the same call.
        UserApi.getInstance().getUserAttention(activity.pageIndex, 2, activity.userCode, activity.handler);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout sender) {
        // The index is raised before the request, so with pageIndex 3 the call asks for page 4.
        activity.pageIndex++;

        UserApi.getInstance().getUserAttention(activity.pageIndex, 2, activity.userCode, activity.handler);
    }
}
