/*
 * Parses a JSON reply into a ResponseObject wrapping a Boolean and reports it through the
 * CoterieApi and Handler passed in. The result field picks one of four outcomes, and only the
 * success path carries the parsed object, under 11010.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class BooleanCallback11010 implements BaseApi.ResponseCallback {

    final CoterieApi dispatcher;
    final Handler handler;

    BooleanCallback11010(CoterieApi dispatcher, Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // The Type from ParentType tells Gson to read the payload as a Boolean inside
        // ResponseObject.
        ParentType type = new ParentType(ResponseObject.class,Boolean.class);
        ResponseObject<Boolean> responseList = new Gson().fromJson(response.toString(),type.getType());
        // The checks run in order and the first match wins. 10000 sends the parsed object with
        // 11010, 10014 sends only 1004, and 10028 sends only 1005. Any other value sends 1002 with
        // a VolleyError whose message is resultDesc.
        if(responseList.result == 10000)
            dispatcher.sendMessage(this.handler,11010,responseList);
        else if(responseList.result == 10014)
            dispatcher.sendWhat(this.handler,1004);
        else if(responseList.result == 10028)
            dispatcher.sendWhat(this.handler,1005);
        else
            dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseList.resultDesc));
    }
}
