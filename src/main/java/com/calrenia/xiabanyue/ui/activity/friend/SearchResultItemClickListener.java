/*
 * Row-click handler for the search results. It opens HomePageActivity for the tapped user, passing
 * the same three extras that FriendAddActivity's row click sends.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final FriendSearchActivity activity;

    SearchResultItemClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        // getItemAtPosition comes from the list's adapter, so every row must hold a UserModel, or
        // the cast fails.
        UserModel user = (UserModel) parent.getItemAtPosition(position);
        SimpleUserModel userModel = user.getUserModel();
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.putExtra("user_code", userModel.getUserCode());
        intent.putExtra("user_name", userModel.getNickName());
        intent.putExtra("user_avatar", userModel.getHeadUrl());
        activity.startActivity(intent);
    }
}
