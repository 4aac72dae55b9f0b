/*
 * Response callback bound to one MomentApi and one Handler; it parses the delete reply into a
 * ResponseObject and reports the outcome only through the api's send helpers.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

/**
 * Handles the reply to deleteComment. Result 10000 is sent as what 10008 with the parsed object,
 * and 10014 as an empty 1004. Any other result goes as 1002 with resultDesc.
 */
class CommentDeleteListener implements BaseApi.ResponseCallback {
    /**
     * Used only for sendMessage and sendWhat; the handler receives the result.
     */
    final MomentApi api;
    final Handler handler;

    CommentDeleteListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onResponse(String response) {
        // Object as the data type leaves any data field in Gson's generic form; the handler is
        // given the whole ResponseObject.
        ParentType __parentType = new ParentType(
                ResponseObject.class, Object.class);
        // A reply that is not valid JSON makes Gson throw here, before any message is sent to the
        // handler.
        ResponseObject obj = new Gson().fromJson(response.toString(),
                __parentType.getType());

        if (obj.result == 10000) {
            api.sendMessage(
                    handler,
                    10008, obj);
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
