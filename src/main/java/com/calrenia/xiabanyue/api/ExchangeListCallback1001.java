/*
 * Handles the reply to GiftApi.loadPrizeList. It parses the reply into a ResponseObject wrapping a
 * GetExchangeListResp and reports it through the GiftApi and Handler held from the request.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetExchangeListResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class ExchangeListCallback1001 implements BaseApi.ResponseCallback {

    final GiftApi api;
    final Handler handler;

    ExchangeListCallback1001(GiftApi api, Handler handler){
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // ParentType pairs ResponseObject with GetExchangeListResp into the Type Gson uses for the
        // payload.
        ParentType type = new ParentType(ResponseObject.class,GetExchangeListResp.class);
        ResponseObject<GetExchangeListResp> responseObject = new Gson().fromJson(response.toString(),type.getType());
        // 10000 sends the parsed object with 1001, the same number UserGiftCallback1001 uses for
        // its different payload. 10014 sends only 1004 and 10028 sends only 1005. Anything else
        // sends 1002 with a VolleyError of resultDesc.
        if(responseObject.result == 10000)
            api.sendMessage(this.handler,1001,responseObject);
        else if(responseObject.result == 10014)
            api.sendWhat(this.handler,1004);
        else if(responseObject.result == 10028)
            api.sendWhat(this.handler,1005);
        else
            api.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseObject.resultDesc));
    }
}
