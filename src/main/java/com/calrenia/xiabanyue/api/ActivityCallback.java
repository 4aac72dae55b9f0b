/*
 * Parses a JSON reply from the HTTP layer into a ResponseObject that wraps an ActivityModel. It
 * then turns the reply's result code into a message that the ActivityApi posts to the caller's
 * Handler.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import com.android.volley.VolleyError;

class ActivityCallback implements BaseApi.ResponseCallback {

    final ActivityApi listener;

    final Handler handler;

    ActivityCallback(ActivityApi listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class, ActivityModel.class);
        ResponseObject md = new Gson().fromJson(response.toString(), parentType.getType());
        // There are three branches: 10000 posts what 11001 with the whole parsed wrapper, 10014
        // posts a bare what 1004, and every other code posts what 1002 with a VolleyError built
        // from resultDesc. Unlike the topic callbacks, 10028 has no branch of its own and falls
        // into the 1002 case.
        if (md.result == 10000) {
            listener.sendMessage(handler, 11001, md);
        } else if (md.result == 10014) {
            listener.sendWhat(handler, 1004);
        } else {
            listener.sendMessage(handler, 1002, new VolleyError(md.resultDesc));
        }
    }
}
