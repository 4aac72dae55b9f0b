/*
 * Pull-to-refresh listener for GroupListActivity that reloads the circles the current user has
 * joined.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class GroupListRefreshListener extends MaterialRefreshListener {
    final GroupListActivity activity;

    GroupListRefreshListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout refreshLayout) {
        // 获取自己加入的圈子
        GroupApi.getInstance().getMyCircles(activity.userCode, activity.handler);
    }
}
