/*
 * Parses the reply to an activity-enrollment prepay order from SystemApi.genPrepayOrder as a
 * ResponseObject wrapping WXPayResp, then tells the caller's Handler the outcome through
 * SystemApi: message 5001 with the parsed response on success, message 1002 otherwise.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.WXPayResp;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class ActivityPayCallback implements BaseApi.ResponseCallback {
    final SystemApi api;
    final Handler handler;

    ActivityPayCallback(SystemApi systemApi, Handler handler) {
        api = systemApi;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, WXPayResp.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        // This reply has no branch for 10014 or 10028, so those codes become 1002 errors carrying
        // resultDesc.
        if (resr.result == 10000)
            api.sendMessage(handler, 5001, resr);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
