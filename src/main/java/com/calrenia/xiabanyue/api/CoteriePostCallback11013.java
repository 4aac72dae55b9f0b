/*
 * Parses a JSON reply into a ResponseObject wrapping a CoteriePostModel and reports it through the
 * CoterieApi and Handler passed in. It has only two outcomes.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class CoteriePostCallback11013 implements BaseApi.ResponseCallback {

    final CoterieApi dispatcher;
    final Handler handler;

    CoteriePostCallback11013(CoterieApi dispatcher, Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // ParentType pairs ResponseObject with CoteriePostModel so Gson builds the payload as that
        // class.
        ParentType type = new ParentType(ResponseObject.class,CoteriePostModel.class);
        ResponseObject<CoteriePostModel> responseObject = new Gson().fromJson(response.toString(),type.getType());
        // There are no 10014 or 10028 branches here. 10000 sends the parsed object with 11013, and
        // every other result, those two included, sends 1002 with a VolleyError of resultDesc.
        if(responseObject.result == 10000)
            dispatcher.sendMessage(this.handler,11013,responseObject);
        else
            dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseObject.resultDesc));
    }
}
