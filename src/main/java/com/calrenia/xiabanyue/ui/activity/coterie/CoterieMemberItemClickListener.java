/*
 * Opens the home page of a tapped coterie member.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;

class CoterieMemberItemClickListener implements AdapterView.OnItemClickListener {

    final CoterieMemberActivity activity;

    CoterieMemberItemClickListener(CoterieMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        // Each row is a UserModel wrapping a SimpleUserModel that carries the profile fields.
        UserModel ret = (UserModel) parent.getItemAtPosition(position);
        SimpleUserModel user = ret.getUserModel();
        // When the wrapped user is null the intent is dropped and the tap does nothing.
        if (user != null) {
            // HomePageActivity receives the code, the nickname as "user_name" and the head URL as
            // "user_avatar".
            intent.putExtra("user_code", user.getUserCode());
            intent.putExtra("user_name", user.getNickName());
            intent.putExtra("user_avatar", user.getHeadUrl());
            activity.startActivity(intent);
        }
    }
}
