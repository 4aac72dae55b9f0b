/*
 * Parses a MomentApi reply with data typed as Object and reports it to the caller's Handler. Its
 * logic matches DataObjectCallback except that result 10000 sends what 10004; 10014 sends a bare
 * what 1004 and any other result sends what 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class ObjectCallback implements BaseApi.ResponseCallback {
    final MomentApi dispatcher;
    final Handler handler;

    ObjectCallback(MomentApi dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, Object.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            dispatcher.sendMessage(handler, 10004, resp);
        } else if (resp.result == 10014) {
            dispatcher.sendWhat(handler, 1004);
        } else {
            dispatcher.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
