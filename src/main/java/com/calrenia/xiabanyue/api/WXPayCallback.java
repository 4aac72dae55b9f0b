/*
 * Parses a reply for SystemApi into a ResponseObject of WXPayResp and passes it on to the Handler.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.WXPayResp;
import com.google.gson.Gson;

class WXPayCallback implements BaseApi.ResponseCallback {

    final SystemApi manager;
    final Handler handler;

    WXPayCallback(SystemApi manager, Handler handler) {

        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class,WXPayResp.class);
        Gson gson = new Gson();
        final ResponseObject<WXPayResp> info = gson.fromJson(response.toString(), parentType.getType());

        // Only 10000 counts as success and is sent as 5001. 10014, 10028 and every other code
        // become a 1002 VolleyError carrying resultDesc, with no separate 1004 or 1005.
        if(info.result== 10000) {

            manager.sendMessage(handler,5001, info);
        } else {
            manager.sendMessage(handler, 1002, new VolleyError(info.resultDesc));
        }
    }
}
