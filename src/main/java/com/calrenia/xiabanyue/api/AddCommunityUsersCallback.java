/*
 * Handles the reply to GroupApi.addCommunityUsers by parsing the body as a ResponseObject whose
 * data is a plain String. A result of 10000 sends message 12002 with the parsed response to the
 * Handler, and every other result sends 1002 with a VolleyError holding resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class AddCommunityUsersCallback implements BaseApi.ResponseCallback{
    final GroupApi api;
    final Handler handler;

    AddCommunityUsersCallback(GroupApi groupApi,Handler handler){
        api = groupApi;
        this.handler = handler;
    }
    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, String.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        if(resr.result == 10000)
            api.sendMessage(handler, 12002, resr);
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
