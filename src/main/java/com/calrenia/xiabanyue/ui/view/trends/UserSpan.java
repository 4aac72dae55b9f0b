/*
 * Clickable user name that opens HomePageActivity with the user's code, name and avatar as the
 * extras user_code, user_name and user_avatar, the same keys TrendsItemView uses for its author.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.HomePageActivity;

public class UserSpan extends ColorClickableSpan {
    /**
     * All three values are only passed on in the intent; TrendsCommentView passes the displayed
     * name text as userName.
     */
    private String userCode;

    private String userName;

    private String userAvatar;

    public UserSpan(Context context, int textColor, String userCode, String userName, String userAvatar) {
        super(context, textColor);

        this.userCode = userCode;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("user_code", userCode);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_avatar", userAvatar);
        context.startActivity(intent);
    }

}
