/*
 * Parses a batch user-info reply. On result 10000 it stores each user and refreshes that user's
 * chat cache entry; other results are ignored.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class UserInfoResponseListener implements BaseApi.ResponseCallback {

    final UserInfoManager manager;

    UserInfoResponseListener(UserInfoManager manager
    ) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        // Pairing ResponseList with ChatUserModel makes data a list of users.
        ParentType parentType = new ParentType(ResponseList.class,
                ChatUserModel.class);
        Gson gson = new Gson();
        ResponseList<ChatUserModel> resp = (ResponseList<ChatUserModel>) gson
                .fromJson(response.toString(), parentType.getType());
        if (resp.result == 10000) {
            for (ChatUserModel user : resp.data) {
                // The update time is stamped before saving so the stored row carries it, and
                // saving comes before the cache refresh.
                user.setUpdateTime(System.currentTimeMillis());
                manager.saveUser(user);
                manager.refreshUserInfoCache2(user);
            }
        }
    }

}
