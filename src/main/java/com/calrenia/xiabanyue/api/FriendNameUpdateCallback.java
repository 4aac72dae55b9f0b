/*
 * Handles the reply to UserApi.updateFriendName. It keeps the remark that was sent so the caller
 * learns the new name without reading it back from the reply. Result 10000 sends what 1001 with a
 * map holding that remark and the reply's resultDesc; 10014 and 10028 send bare whats 1004 and
 * 1005; anything else sends what 1002 with a VolleyError.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import java.util.HashMap;

class FriendNameUpdateCallback implements BaseApi.ResponseCallback {
    final UserApi api;
    final Handler handler;
    final String remark;

    FriendNameUpdateCallback(UserApi api, String remark, Handler handler) {
        this.api = api;
        this.remark = remark;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, UserModel.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            // The receiver reads the map under the keys "remark" (the value this callback was
            // built with) and "msg" (the server's resultDesc).
            HashMap remarkData = new HashMap();
            remarkData.put("remark", remark);
            remarkData.put("msg", resp.resultDesc);
            api.sendMessage(handler, 1001, remarkData);
        } else if (resp.result == 10014) {
            api.sendWhat(handler, 1004);
        } else if (resp.result == 10028) {
            api.sendWhat(handler, 1005);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
