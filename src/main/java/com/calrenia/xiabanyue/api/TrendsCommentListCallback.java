/*
 * Parses a MomentApi reply as a list of TrendsCommentModel items and relays it to the caller's
 * Handler. Result 10000 sends what 10006 with the parsed list response, 10014 sends a bare what
 * 1004, and any other result sends what 1002 wrapping resultDesc in a VolleyError.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.TrendsCommentModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class TrendsCommentListCallback implements BaseApi.ResponseCallback {
    final MomentApi dispatcher;
    final Handler handler;

    TrendsCommentListCallback(MomentApi dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // The element class passed to ParentType decides what type of object Gson creates for each
        // comment in the list.
        ParentType type = new ParentType(ResponseList.class, TrendsCommentModel.class);
        ResponseList resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            dispatcher.sendMessage(handler, 10006, resp);
        } else if (resp.result == 10014) {
            dispatcher.sendWhat(handler, 1004);
        } else {
            dispatcher.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
