/*
 * Resolves RongIM user ids into UserInfo objects that carry a name and a portrait. The local
 * UserInfoManager store is checked first. On a miss the user is fetched through ImManager and
 * saved, so later lookups for the same code skip the fetch.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.net.Uri;
import android.text.TextUtils;

import com.calrenia.xiabanyue.api.UserInfoManager;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class UserInfoLoader implements RongIM.UserInfoProvider {

    final ImManager controller;

    UserInfoLoader(ImManager controller) {
        this.controller = controller;
    }

    @Override
    public UserInfo getUserInfo(String usercode) {
        LogUtils.d("====================getUserInfo===================");
        ChatUserModel dbUser = UserInfoManager.getInstance().getUser(usercode);
        if (dbUser == null) {
            dbUser = controller.fetchRemoteUser(usercode);
            if (dbUser != null) {
                UserInfoManager.getInstance().saveUser(dbUser);
            }
        }
        UserInfo userInfo = null;
        if (dbUser != null) {
            // An empty head URL gives a null portrait instead of parsing an empty string.
            Uri uri = !TextUtils.isEmpty(dbUser.getHeadUrl()) ? Uri
                    .parse(dbUser.getHeadUrl()) : null;
            userInfo = new UserInfo(usercode, dbUser.getName(), uri);
        }
        if (userInfo != null) {
            LogUtils.d("UserInfoProvider name" + userInfo.getName());
            LogUtils.d("UserInfoProvider portrait" + userInfo.getPortraitUri());
            LogUtils.d("UserInfoProvider usercode" + userInfo.getUserId());
        }
        // Returns null when the user is neither in the store nor fetched.
        return userInfo;

    }
}
