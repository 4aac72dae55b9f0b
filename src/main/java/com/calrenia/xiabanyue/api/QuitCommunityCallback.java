/*
 * Handles the reply to GroupApi.quitCommunity by parsing it as a ResponseObject with String data.
 * A result of 10000 sends message 12001 with the parsed response to the Handler. Any other result,
 * with no special-case codes, sends 1002 with a VolleyError whose message is resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class QuitCommunityCallback implements BaseApi.ResponseCallback{

    final GroupApi api;
    final Handler handler;

    QuitCommunityCallback(GroupApi groupApi,Handler handler){
        api = groupApi;
        this.handler = handler;
    }
    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, String.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        if(resr.result == 10000)
            api.sendMessage(handler, 12001, resr);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
