/*
 * Handles the reply to SystemApi.getUserTally by parsing it as a ResponseObject wrapping
 * UserTallyModel. Result 10000 sends message 5003 with the response, and 10014 and 10028 send bare
 * messages 1004 and 1005 with no object. Any other result sends 1002 with a VolleyError built from
 * resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.UserTallyModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class UserTallyCallback implements BaseApi.ResponseCallback {
    final SystemApi api;
    final Handler handler;

    UserTallyCallback(SystemApi systemApi, Handler handler) {
        api = systemApi;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, UserTallyModel.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        if (resr.result == 10000)
            api.sendMessage(handler, 5003, resr);
        else if (resr.result == 10014)
            api.sendWhat(handler, 1004);
        else if (resr.result == 10028)
            api.sendWhat(handler, 1005);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
