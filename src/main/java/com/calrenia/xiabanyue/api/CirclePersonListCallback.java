/*
 * Handles the reply to GroupApi.getCirclePersonList by parsing it as a ResponseObject that wraps
 * GetUserListResp. On result 10000 the Handler gets message 12006 with the parsed response. Any
 * other result, including 10014 and 10028, becomes message 1002 carrying a VolleyError built from
 * resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class CirclePersonListCallback implements BaseApi.ResponseCallback {

    final GroupApi api;
    final Handler handler;

    CirclePersonListCallback(GroupApi groupApi,Handler handler){
        api = groupApi;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, GetUserListResp.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        if(resr.result == 10000)
            api.sendMessage(handler, 12006, resr);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }



}
