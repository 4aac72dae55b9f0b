/*
 * Handles the reply to SystemApi.getAppConfig by logging the raw body and parsing it as a
 * ResponseObject around GetAppConfigResp. The result code picks one of four Handler messages: 5004
 * with the response on 10000, a bare 1004 on 10014, a bare 1005 on 10028, and 1002 with a
 * VolleyError from resultDesc for anything else.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetAppConfigResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.android.volley.VolleyError;

class AppConfigCallback implements BaseApi.ResponseCallback{

    final SystemApi api;
    final Handler handler;

    AppConfigCallback(SystemApi systemApi,Handler handler){
        api = systemApi;
        this.handler = handler;
    }
    @Override
    public void onResponse(String response) {
        LogUtils.d("response ========================================================= "+response.toString());
        ParentType resultType = new ParentType(ResponseObject.class, GetAppConfigResp.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        // The checks are exclusive and run in order, so a new code needs its own else-if placed
        // before the final error branch.
        if(resr.result == 10000)
            api.sendMessage(handler, 5004, resr);
        else if(resr.result == 10014)
            api.sendWhat(handler, 1004);
        else if(resr.result == 10028)
            api.sendWhat(handler, 1005);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
