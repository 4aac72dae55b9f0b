/*
 * Parses a MomentApi reply with its data typed only as Object and relays it to the caller's
 * Handler. Result 10000 sends what 10003 with the parsed response, 10014 sends an empty what 1004,
 * and every other result sends what 1002 wrapping resultDesc in a VolleyError.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class DataObjectCallback implements BaseApi.ResponseCallback {
    final MomentApi dispatcher;
    final Handler handler;

    DataObjectCallback(MomentApi dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // With Object.class as the data type, Gson leaves data as its generic maps, lists or
        // primitives rather than a model class.
        ParentType type = new ParentType(ResponseObject.class, Object.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
         if (resp.result == 10000) {
            dispatcher.sendMessage(handler, 10003, resp);
        } else if (resp.result == 10014) {
            dispatcher.sendWhat(handler, 1004);
        } else {
            dispatcher.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
