/*
 * Turns a JSON reply into a ResponseList of ActivityModel and reports the outcome through the
 * ActivityApi and Handler it was built with. The reply's result field alone decides what is sent.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class ActivityListCallback11000 implements BaseApi.ResponseCallback {

    final ActivityApi dispatcher;
    final Handler handler;

    ActivityListCallback11000(ActivityApi dispatcher,Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // ParentType joins ResponseList with ActivityModel into the Type handed to Gson, so the
        // list elements are built as ActivityModel.
        ParentType type = new ParentType(ResponseList.class, ActivityModel.class);
        ResponseList<ActivityModel> responseList = new Gson().fromJson(
                response.toString(),type.getType());
        // Only 10000 forwards the whole parsed list, under 11000. 10014 sends the bare number
        // 1004. Every other value, 10028 included, sends 1002 with a VolleyError holding
        // resultDesc.
        if(responseList.result == 10000)
            this.dispatcher.sendMessage(this.handler, 11000, responseList);
        else if(responseList.result == 10014)
            this.dispatcher.sendWhat(this.handler, 1004);
        else
            this.dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseList.resultDesc));
    }
}
