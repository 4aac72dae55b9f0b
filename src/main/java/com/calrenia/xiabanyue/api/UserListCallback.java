/*
 * Handles the reply to UserApi.getUserAttention, parsing data as a GetUserListResp. Result 10000
 * sends what 1001 with the parsed response; 10014 and 10028 send bare whats 1004 and 1005; any
 * other result sends what 1002 carrying a VolleyError built from resultDesc, all through the
 * UserApi on the caller's Handler.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class UserListCallback implements BaseApi.ResponseCallback {
    final UserApi api;
    final Handler handler;

    UserListCallback(UserApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, GetUserListResp.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            api.sendMessage(handler, 1001, resp);
        } else if (resp.result == 10014) {
            api.sendWhat(handler, 1004);
        } else if (resp.result == 10028) {
            api.sendWhat(handler, 1005);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
