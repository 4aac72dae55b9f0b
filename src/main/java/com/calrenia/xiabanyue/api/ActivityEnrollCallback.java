/*
 * Parses the reply to an activity enrollment request and forwards it to the Handler. Result 10000
 * sends the parsed object with what 11005; anything else sends a VolleyError built from resultDesc
 * with what 1002.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollDetailResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class ActivityEnrollCallback implements BaseApi.ResponseCallback {

    final ActivityApi manager;
    final Handler handler;

    ActivityEnrollCallback(ActivityApi manager, Handler handler) {

        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class,ActivityEnrollDetailResp.class);
        Gson gson = new Gson();
        final ResponseObject<ActivityEnrollDetailResp> info = gson.fromJson(response.toString(), parentType.getType());

        // There is no separate branch for 10014 or 10028 here, so those codes also end up as the
        // 1002 error.
        if(info.result== 10000) {

            manager.sendMessage(handler,11005, info);
        } else {
            manager.sendMessage(handler, 1002, new VolleyError(info.resultDesc));
        }
    }
}
