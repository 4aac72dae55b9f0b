/*
 * Parses the reply to liking a moment and maps its result code to a handler message. Result 10000
 * sends code 10010 with the parsed object, and 10014 sends code 1004. Result 40003 sends code 1006
 * with no payload. Anything else sends code 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class LikeMomentListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;

    LikeMomentListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onResponse(String response) {
        ParentType __parentType = new ParentType(
                ResponseObject.class, Object.class);
        ResponseObject obj = new Gson().fromJson(response.toString(),
                __parentType.getType());
        if (obj.result == 10000) {
            api.sendMessage(
                    handler,
                    10010, obj);
        } else if (obj.result == 10014) {
            api.sendWhat(
                    handler,
                    1004);
        } else if (obj.getResult() == 40003) {
            api.sendWhat(
                    handler,
                    1006);
        } else {
            api.sendMessage(
                    handler,
                    1002, new com.android.volley.VolleyError(obj.resultDesc));
        }
    }
}
