/*
 * Handles the reply to GroupApi.updateCommunity by logging the raw body and then parsing it as a
 * ResponseObject wrapping UpdateGroupResp. A result of 10000 sends message 12007 with the response
 * to the Handler. Every other result sends 1002 with a VolleyError whose message is resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.UpdateGroupResp;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.android.volley.VolleyError;

class UpdateCommunityCallback implements BaseApi.ResponseCallback{

    final GroupApi api;
    final Handler handler;

    UpdateCommunityCallback(GroupApi groupApi,Handler handler){
        api = groupApi;
        this.handler = handler;
    }
    @Override
    public void onResponse(String response) {
        // The log line runs before parsing, so the body is logged even when Gson then fails to
        // parse it.
        LogUtils.d("response ============"+response);
        ParentType resultType = new ParentType(ResponseObject.class, UpdateGroupResp.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        if(resr.result == 10000)
            api.sendMessage(handler, 12007, resr);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
