/*
 * Handles the reply to UserApi.getPeopleHubList, parsing it as a list of UserModel entries. Result
 * 10000 sends what 7009 with the parsed list response; 10014 and 10028 send bare whats 1004 and
 * 1005; any other result sends what 1002 with a VolleyError built from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class PeopleHubListCallback implements BaseApi.ResponseCallback {
    final UserApi api;
    final Handler handler;

    PeopleHubListCallback(UserApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseList.class, UserModel.class);
        ResponseList resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            api.sendMessage(handler, 7009, resp);
        } else if (resp.result == 10014) {
            api.sendWhat(handler, 1004);
        } else if (resp.result == 10028) {
            api.sendWhat(handler, 1005);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
