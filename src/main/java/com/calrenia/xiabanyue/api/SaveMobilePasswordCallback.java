/*
 * Handles the reply to UserApi.saveMobilePassword with the same steps as SaveMobileCallback. On
 * result 10000 the submitted mobile is written into WorkApp's current user and saved, and what
 * 1001 is then sent with no payload. The password is not stored locally. Results 10014 and 10028
 * send bare whats 1004 and 1005, and the rest send what 1002.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class SaveMobilePasswordCallback implements BaseApi.ResponseCallback {
    final UserApi api;
    final Handler handler;
    final String mobile;

    SaveMobilePasswordCallback(UserApi api, String mobile, Handler handler) {
        this.api = api;
        this.mobile = mobile;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, UserModel.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            // Saving comes before sendMessage so that a handler reacting to what 1001 reads the
            // updated mobile from WorkApp.
            UserModel model = WorkApp.getCurrentUser();
            model.setMobile(mobile);
            WorkApp.saveUser(model);
            api.sendMessage(handler, 1001, null);
        } else if (resp.result == 10014) {
            api.sendWhat(handler, 1004);
        } else if (resp.result == 10028) {
            api.sendWhat(handler, 1005);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
