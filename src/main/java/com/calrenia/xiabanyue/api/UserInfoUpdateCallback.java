/*
 * Handles the reply to UserApi.updateUserInfo, parsing data as a UserModel. On result 10000 the
 * returned user is first saved locally under its own userCode, and then what 1001 is sent with the
 * response. Results 10014 and 10028 send bare whats 1004 and 1005, and any other result sends what
 * 1002 with a VolleyError.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class UserInfoUpdateCallback implements BaseApi.ResponseCallback {
    final UserApi api;
    final Handler handler;

    UserInfoUpdateCallback(UserApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, UserModel.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            // The cast holds because ParentType told Gson to build data as a UserModel; the key
            // used is the code in the reply, not one held by the caller.
            UserModel userModel = (UserModel) resp.data;
            api.saveUserLocal(userModel.getUserCode(), userModel);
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
