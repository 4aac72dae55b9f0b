/*
 * Handles the reply to SystemApi.getStartPage by parsing it as a ResponseObject that wraps a
 * StartPageImage. Result 10000 sends message 1001 with the response, and 10014 and 10028 send bare
 * messages 1004 and 1005. Every other result sends 1002 with a VolleyError built from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.StartPageImage;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class StartPageCallback  implements BaseApi.ResponseCallback{
    final SystemApi api;
    final Handler handler;

    StartPageCallback(SystemApi systemApi,Handler handler){
        api = systemApi;
        this.handler = handler;
    }
    @Override
    public void onResponse(String response) {

        ParentType resultType = new ParentType(ResponseObject.class, StartPageImage.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        // Success reuses 1001, the same code that the industry, ingot and suggestion callbacks
        // send.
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
