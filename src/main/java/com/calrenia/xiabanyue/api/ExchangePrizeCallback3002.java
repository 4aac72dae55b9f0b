/*
 * Handles the reply to GiftApi.exchangePrize by parsing it into a ResponseObject of String. On
 * success it deducts the prize's cost from the user's score, saves the user through WorkApp and
 * reports the new score and prize name. The UserModel and ExchangeModel are kept from request time
 * because the success path reads only them, never the reply's payload.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.ExchangeModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class ExchangePrizeCallback3002 implements BaseApi.ResponseCallback {

    final GiftApi api;
    /**
     * The caller's own UserModel instance; it is changed in place on success, so every holder of
     * this reference sees the new score.
     */
    final UserModel user;
    final Handler handler;
    final ExchangeModel exchange;

    ExchangePrizeCallback3002(GiftApi api, UserModel user, ExchangeModel exchange, Handler handler){
        this.api = api;
        this.user = user;
        this.exchange = exchange;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class,String.class);
        ResponseObject<String> responseObject = new Gson().fromJson(response.toString(),type.getType());
        // Failures other than 10014 and 10028 are sent as 3003 rather than the 1002 the other
        // callbacks use.
        if(responseObject.result == 10000){
            // The score is computed locally, not read from the reply. For example, a score of 500
            // and an integral count of 120 give 380, which is set, saved and reported.
            int score = user.getScore() - exchange.getIntegralCount();
            user.setScore(score);
            WorkApp.saveUser(user);

            // The handler receives this map under 3002 instead of the parsed object, holding the
            // new score and the exchanged prize's name.
            Map<String,Object> resp = new HashMap<>();
            resp.put("score",score);
            resp.put("prize_name",exchange.getPrizeName());
            api.sendMessage(this.handler,3002,resp);
        }
        else if(responseObject.result == 10014)
            api.sendWhat(this.handler,1004);
        else if(responseObject.result == 10028)
            api.sendWhat(this.handler,1005);
        else
            api.sendMessage(this.handler,3003,new com.android.volley.VolleyError(responseObject.resultDesc));
    }
}
