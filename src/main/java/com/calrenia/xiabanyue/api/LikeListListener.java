/*
 * Parses a page of users who liked a moment as a list of TrendsPraiseModel. Result 10000 is sent
 * to the handler with code 10009 and the list. Result 10014 becomes code 1004 with no payload, and
 * any other result becomes code 1002 carrying a VolleyError built from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.TrendsPraiseModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class LikeListListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;

    LikeListListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onResponse(String response) {
        // Nothing is cached here, unlike the hot, focus and distance list listeners.
        ParentType __parentType = new ParentType(
                ResponseList.class, TrendsPraiseModel.class);
        ResponseList obj = new Gson().fromJson(response.toString(),
                __parentType.getType());
        if (obj.result == 10000) {
            api.sendMessage(
                    handler,
                    10009, obj);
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
