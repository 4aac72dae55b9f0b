/*
 * Parses the reply to removing a like from a moment and reports it to the caller's Handler. Result
 * 10000 is sent with code 10011 and the parsed object, and 10014 as code 1004 with no payload.
 * Every other result becomes code 1002 with a VolleyError from resultDesc. Unlike
 * LikeMomentListener, there is no 40003 branch here.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class UnlikeMomentListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;

    UnlikeMomentListener(MomentApi api, Handler callback) {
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
                    10011, obj);
        } else if (obj.result == 10014) {
            api.sendWhat(
                    handler,
                    1004);
        } else {
            api.sendMessage(
                    handler,
                    1002, new com.android.volley.VolleyError(obj.resultDesc));
        }
    }
}
