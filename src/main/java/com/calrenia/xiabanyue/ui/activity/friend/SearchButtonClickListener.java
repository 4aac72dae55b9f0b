/*
 * Starts a fresh search: it resets page to 1 and clears old results before the request, so the
 * 7010 reply fills an empty list, and it shows a loading dialog that the 7010 and 1002 replies
 * dismiss.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.view.View;

import com.calrenia.xiabanyue.api.UserApi;

class SearchButtonClickListener implements View.OnClickListener {

    final FriendSearchActivity activity;

    SearchButtonClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.page = 1;
        activity.adapter.clear();
        activity.showLoadingDialog("正在查找...");
        UserApi.getInstance().getSameAttributeUserList(activity.page,
                activity.searchInput.getText().toString(),
                activity.handler);

    }
}
