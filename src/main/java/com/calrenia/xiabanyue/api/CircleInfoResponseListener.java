/*
 * Parses the reply to a circle-info request, reports it to a Handler through CircleManager and, on
 * success, stores the returned circle.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetCircleInfoResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

class CircleInfoResponseListener implements BaseApi.ResponseCallback {

    final CircleManager manager;
    final Handler handler;

    CircleInfoResponseListener(CircleManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // Gson needs the full parameterized Type from ParentType; with the raw ResponseObject
        // class, data would not be typed as GetCircleInfoResp.
        ParentType parentType = new ParentType(ResponseObject.class,
                GetCircleInfoResp.class);
        Gson gson = new Gson();
        ResponseObject<GetCircleInfoResp> resp = (ResponseObject<GetCircleInfoResp>) gson
                .fromJson(response.toString(), parentType.getType());
        // Only result 10000 counts as success and is sent under 2005. Results 10014 and 10028
        // become bare what-codes 1004 and 1005. Any other result is wrapped in a VolleyError under
        // 1002, the same code ErrorResponseListener uses.
        if (resp.result == 10000) {
            this.manager.sendMessage(handler, 2005, resp);
            this.manager.saveCircle(resp.data.circle);
        } else if (resp.result == 10014) {
            this.manager.sendWhat(this.handler, 1004);
        } else if (resp.result == 10028) {
            this.manager.sendWhat(this.handler, 1005);
        } else {
            this.manager.sendMessage(this.handler, 1002, new VolleyError(resp.resultDesc));
        }
    }

}
