/*
 * Parses the reply to a comment-deletion check, reading its data field as an Integer. Result 10000
 * is sent to the handler with code 10012 and the parsed object. There is no separate 10014 branch,
 * so that code and every other non-10000 result become code 1002, carrying a VolleyError made from
 * resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class DeletedCheckListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;

    DeletedCheckListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onResponse(String response) {
        ParentType __parentType = new ParentType(
                ResponseObject.class, Integer.class);
        ResponseObject obj = new Gson().fromJson(response.toString(),
                __parentType.getType());
        if (obj.result == 10000) {
            api.sendMessage(
                    handler,
                    10012, obj);
        } else {
            api.sendMessage(
                    handler,
                    1002, new com.android.volley.VolleyError(obj.resultDesc));
        }
    }
}
