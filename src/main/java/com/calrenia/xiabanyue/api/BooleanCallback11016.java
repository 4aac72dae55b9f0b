/*
 * Turns one reply whose JSON payload is a Boolean into a message for the handler given at
 * construction, sent through the CoterieApi dispatcher's helpers; both are set once and only read
 * afterwards.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

/**
 * Boolean payload reply. 10000 sends what 11016 with the parsed object, 10014 sends 1004, 10028
 * sends 1005, and every other code sends 1002 with resultDesc.
 */
class BooleanCallback11016 implements BaseApi.ResponseCallback {

    /**
     * Each branch of onResponse makes exactly one send call on this dispatcher, always aimed at
     * handler, so every parsed reply ends in one message.
     */
    final CoterieApi dispatcher;
    final Handler handler;

    BooleanCallback11016(CoterieApi dispatcher, Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // The full ResponseObject<Boolean> type is built here so Gson can give the payload its
        // Boolean type rather than leave it untyped.
        ParentType type = new ParentType(ResponseObject.class,Boolean.class);
        // A reply that is not valid JSON makes fromJson throw, and nothing in this method catches
        // it.
        ResponseObject<Boolean> responseList = new Gson().fromJson(response.toString(),type.getType());
        if(responseList.result == 10000)
            dispatcher.sendMessage(this.handler,11016,responseList);
        else if(responseList.result == 10014)
            dispatcher.sendWhat(this.handler,1004);
        else if(responseList.result == 10028)
            dispatcher.sendWhat(this.handler,1005);
        else
            dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseList.resultDesc));
    }
}
