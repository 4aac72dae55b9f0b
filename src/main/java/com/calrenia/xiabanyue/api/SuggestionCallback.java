/*
 * Handles the reply to SystemApi.submitSuggestion by parsing it as a ResponseObject with String
 * data. Result 10000 sends message 1001 with the response, and 10014 and 10028 send bare messages
 * 1004 and 1005. Any other result sends 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class SuggestionCallback implements BaseApi.ResponseCallback{
    final SystemApi api;
    final Handler handler;

    SuggestionCallback(SystemApi systemApi, Handler handler){
        api = systemApi;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, String.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        // The branches are tested in order, so exactly one message goes out for each reply.
        if(resr.result == 10000)
            api.sendMessage(handler, 1001, resr);
        else if(resr.result == 10014)
            api.sendWhat(handler, 1004);
        else if(resr.result == 10028)
            api.sendWhat(handler, 1005);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
