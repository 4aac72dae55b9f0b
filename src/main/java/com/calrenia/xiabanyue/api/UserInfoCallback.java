/*
 * Handles replies to UserApi.request, parsing data as a UserModel. Result 10000 sends what 7008
 * with the parsed response; every other result, including 10014 and 10028, sends what 1002 with a
 * VolleyError made from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class UserInfoCallback implements BaseApi.ResponseCallback {
    final UserApi api;
    final Handler handler;

    UserInfoCallback(UserApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, UserModel.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            api.sendMessage(handler, 7008, resp);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
