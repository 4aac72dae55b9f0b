/*
 * Handles the four options of a user's profile menu on HomePageActivity: view reports for the
 * user, add a remark, toggle blocking, or show the action dialog. Each option reads userCode, user
 * or handler from the activity, so the user must be loaded before the menu is used.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;

import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.ui.view.popup.UserMenuPopup;
import com.calrenia.xiabanyue.util.ToastUtils;

class HomePageMenuListener implements UserMenuPopup.UserMenuListener {

    final HomePageActivity activity;

    HomePageMenuListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOption() {
        Intent intent = new Intent(activity, ReportListActivity.class);
        intent.putExtra("user_code", activity.userCode);
        activity.startActivity(intent);
    }

    @Override
    public void onSecondOption() {
        // A remark is allowed only when isAttend is 1 or 3; any other value shows a toast asking
        // the user to follow first.
        if (activity.user.getIsAttend() == 1 || activity.user.getIsAttend() == 3) {
            Intent intent = new Intent();
            intent.putExtra("friend_code", activity.user.getUserCode());
            intent.setClass(activity, UserRemarkActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(activity, "请先关注对方，才能备注哦");
        }
    }

    @Override
    public void onThirdOption() {
        activity.showLoadingDialog("正在操作...");
        // Sends 2 when the user is currently blocked (isBlack 1) and 1 otherwise; the server reply
        // goes to the activity's handler.
        UserApi.getInstance().blockUser(activity.userCode
                , activity.user.getIsBlack() == 1 ? 2 : 1, activity.handler);
    }

    @Override
    public void onFourthOption() {
        activity.showActionDialog(activity.user);
    }

}
