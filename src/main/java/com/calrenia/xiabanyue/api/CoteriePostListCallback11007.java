/*
 * Parses a JSON reply into a ResponseList of CoteriePostModel and reports it through the
 * CoterieApi and Handler given at construction. The reply's result field picks one of four
 * messages.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class CoteriePostListCallback11007 implements BaseApi.ResponseCallback {

    final CoterieApi dispatcher;
    final Handler handler;

    CoteriePostListCallback11007(CoterieApi dispatcher, Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // ParentType pairs ResponseList with CoteriePostModel into the Type that makes Gson build
        // each element as that class.
        ParentType type = new ParentType(ResponseList.class,CoteriePostModel.class);
        ResponseList<CoteriePostModel> responseList = new Gson().fromJson(response.toString(),type.getType());
        // Checked in order. 10000 sends the parsed list with 11007, 10014 sends only 1004, and
        // 10028 sends only 1005. Any other value sends 1002 with a VolleyError whose message is
        // resultDesc.
        if(responseList.result == 10000)
            dispatcher.sendMessage(this.handler,11007,responseList);
        else if(responseList.result == 10014)
            dispatcher.sendWhat(this.handler,1004);
        else if(responseList.result == 10028)
            dispatcher.sendWhat(this.handler,1005);
        else
            dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseList.resultDesc));
    }
}
