/*
 * Parses a server reply as a list of ActivityCommentModel items and reports it to the caller's
 * Handler through the ActivityApi it was built with. Result 10000 sends what 11002 with the whole
 * parsed response, 10014 sends a bare what 1004, and any other result sends what 1002 carrying a
 * VolleyError built from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class ActivityCommentListCallback implements BaseApi.ResponseCallback {
    final ActivityApi dispatcher;
    final Handler handler;

    ActivityCommentListCallback(ActivityApi dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // ParentType pairs ResponseList with ActivityCommentModel so that the type Gson receives
        // names the element class to build for each list item.
        ParentType type = new ParentType(ResponseList.class, ActivityCommentModel.class);
        ResponseList resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            dispatcher.sendMessage(handler, 11002, resp);
        } else if (resp.result == 10014) {
            dispatcher.sendWhat(handler, 1004);
        } else {
            dispatcher.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
