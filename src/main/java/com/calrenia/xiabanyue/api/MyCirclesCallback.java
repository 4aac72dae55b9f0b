/*
 * Handles the reply to GroupApi.getMyCircles by parsing it as a ResponseObject wrapping
 * GetUserCircleResp. On result 10000 it sends message 12005 with the response, then gathers the
 * added and own circle items into a local list. Any other result sends 1002 with a VolleyError
 * from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetUserCircleResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

class MyCirclesCallback implements BaseApi.ResponseCallback{

    final GroupApi api;
    final Handler handler;

    MyCirclesCallback(GroupApi groupApi,Handler handler){
        api = groupApi;
        this.handler = handler;
    }
    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseObject.class, GetUserCircleResp.class);
        ResponseObject resr = new Gson().fromJson(response.toString(), resultType.getType());

        if(resr.result == 10000) {
            api.sendMessage(handler, 12005, resr);
            // This runs after the Handler message has been sent, so an exception here, such as
            // addAll given a null list, does not stop delivery.
            List circleList = new ArrayList();
            circleList.addAll(((GetUserCircleResp)resr.data).getAdditems());
            circleList.addAll(((GetUserCircleResp)resr.data).getMyitems());
        }
        else
            api.sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
    }
}
