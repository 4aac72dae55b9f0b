/*
 * Parses a JSON reply into a ResponseObject wrapping a CoterieDetailResp and reports it through
 * the CoterieApi and Handler given at construction. The result field decides which of four
 * messages goes out.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;
import com.google.gson.Gson;

class CoterieDetailCallback11002 implements BaseApi.ResponseCallback {

    final CoterieApi dispatcher;
    final Handler handler;

    CoterieDetailCallback11002(CoterieApi dispatcher,Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // ParentType pairs ResponseObject with CoterieDetailResp into the Type Gson needs to build
        // the payload as that class.
        ParentType type = new ParentType(ResponseObject.class,CoterieDetailResp.class);
        ResponseObject<CoterieDetailResp> responseList = new Gson().fromJson(
                response.toString(),type.getType());
        // The first matching branch wins. 10000 sends the parsed object with 11002, while 10014
        // and 10028 send only 1004 and 1005. Any other result sends 1002 with a VolleyError
        // carrying resultDesc.
        if(responseList.result == 10000)
            dispatcher.sendMessage(this.handler,11002,responseList);
        else if(responseList.result == 10014)
            dispatcher.sendWhat(this.handler,1004);
        else if(responseList.result == 10028)
            dispatcher.sendWhat(this.handler,1005);
        else
            dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseList.resultDesc));
    }
}
