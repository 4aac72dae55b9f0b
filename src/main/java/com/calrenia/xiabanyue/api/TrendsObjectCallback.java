/*
 * Parses a MomentApi reply whose data is a TrendsModel and reports the outcome to the caller's
 * Handler. Result 10000 sends what 10005 with the parsed response, 10014 sends a bare what 1004,
 * and 40002 sends a bare what 10013 so the receiver can treat it apart from other failures. Any
 * other result sends what 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class TrendsObjectCallback implements BaseApi.ResponseCallback {
    final MomentApi dispatcher;
    final Handler handler;

    TrendsObjectCallback(MomentApi dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, TrendsModel.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
         if (resp.result == 10000) {
            dispatcher.sendMessage(handler, 10005, resp);
        } else if (resp.result == 10014) {
            dispatcher.sendWhat(handler, 1004);
        } else if (resp.getResult() == 40002) {
            dispatcher.sendWhat(handler, 10013);
        } else {
            dispatcher.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
