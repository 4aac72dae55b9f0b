/*
 * Parses a page of one user's moments as a list of TrendsModel. Result 10000 goes to the handler
 * with code 10001 and the list. Result 10014 becomes code 1004 with no payload, and any other
 * result becomes code 1002 with a VolleyError built from resultDesc. Unlike the hot, focus and
 * distance listeners, nothing is cached.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class PersonMomentsListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;

    PersonMomentsListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onResponse(String response) {
        ParentType __parentType = new ParentType(
                ResponseList.class, TrendsModel.class);
        ResponseList obj = new Gson().fromJson(response.toString(),
                __parentType.getType());
        if (obj.result == 10000) {
            api.sendMessage(
                    handler,
                    10001, obj);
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
