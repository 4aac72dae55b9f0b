/*
 * Parses the reply to a verification-code request into a ResponseObject of GetVerCodeResp and
 * reports it to the Handler through AccountApi.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetVerCodeResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import com.android.volley.VolleyError;

class VerCodeResponseCallback implements BaseApi.ResponseCallback{
    final AccountApi manager;

    final Handler handler;

    VerCodeResponseCallback(AccountApi manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class, GetVerCodeResp.class);
        ResponseObject md = new Gson().fromJson(response.toString(), parentType.getType());
        // 10000 sends what 6002 with the parsed wrapper, and 10014 and 10028 send bare whats 1004
        // and 1005. Other codes send what 1002 with a VolleyError carrying resultDesc.
        if (md.result == 10000) {
            manager.sendMessage(handler,6002, md);
        } else if (md.result == 10014) {
            manager.sendWhat(handler, 1004);
        } else if(md.result == 10028){
            manager.sendWhat(handler,1005);
        }else {
            manager.sendMessage(handler, 1002, new VolleyError(md.resultDesc));
        }
    }
}
