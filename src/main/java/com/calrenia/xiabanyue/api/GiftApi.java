/*
 * Builds the gift and prize requests. Each public method puts its arguments into a JSONObject,
 * wraps it with RequestParams.buildParams and a server path, and passes it to postRequest with the
 * caller's Handler and a callback chosen for that request. That callback later parses the reply
 * and reports back to the same Handler. Any exception thrown while building or posting is caught
 * and passed to sendError with its message instead of propagating.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.ExchangeModel;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.RequestParams;

import org.json.JSONObject;

public class GiftApi extends BaseApi {

    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance,
     * and getInstance returns it.
     */
    private static GiftApi instance = new GiftApi();

    private GiftApi(){}

    public static GiftApi getInstance() {
        return instance;
    }

    /**
     * Replies go to UserGiftCallback3004, which reports success as 3004.
     */
    public void loadUserGifts(int pageIndex,int queryType,String userCode,Handler suc){
        try{
            JSONObject json = new JSONObject();
            json.put("pageIndex",pageIndex);
            json.put("queryType",queryType);
            json.put("userCode",userCode);
            JSONObject paramJson = RequestParams.buildParams("/usercenter/getUserGift",
                    json);
            postRequest(paramJson,suc,new UserGiftCallback3004(this,suc));
        }catch (Exception e){
            sendError(suc,e.getMessage());
        }
    }

    /**
     * Replies go to UserGiftCallback1001, which reports success as 1001. loadPrizeList's callback
     * also uses 1001, but with a GetExchangeListResp payload instead of UserGiftResp.
     */
    public void loadGiftList(int pageIndex, Handler suc){
        try{
            JSONObject json = new JSONObject();
            json.put("pageIndex",pageIndex);
            JSONObject paramJson = RequestParams.buildParams("/gift/giftList", json);
            postRequest(paramJson,suc,new UserGiftCallback1001(this,suc));
        }catch (Exception e){
            sendError(suc,e.getMessage());
        }
    }

    /**
     * Only the prize code is sent to the server. user and obj travel to ExchangePrizeCallback3002,
     * which lowers the user's score by obj's integral count after a 10000 reply.
     */
    public void exchangePrize(UserModel user,ExchangeModel obj,Handler suc){
        try{
            JSONObject json = new JSONObject();
            json.put("prizeCode",obj.getPrizeCode());
            JSONObject paramJson = RequestParams.buildParams("/prize/exchangePrize",
                    json);
            postRequest(paramJson,suc,new ExchangePrizeCallback3002(this,user,obj,suc));
        }catch (Exception e){
            sendError(suc,e.getMessage());
        }
    }

    /**
     * The gift code and friendCode go to the server. user and obj are kept for
     * SendGiftCallback3001, which subtracts the gift's ingot count from the user after a 10000
     * reply.
     */
    public void sendGift(UserModel user, GiftModel obj,String friendCode,Handler suc){
        try{
            JSONObject json = new JSONObject();
            json.put("giftCode",obj.getGiftCode());
            json.put("friendCode",friendCode);
            JSONObject paramJson = RequestParams.buildParams("/gift/sendGift",json);
            postRequest(paramJson,suc,new SendGiftCallback3001(this,user,obj,suc));
        }catch (Exception e){
            sendError(suc,e.getMessage());
        }
    }

    /**
     * Replies go to ExchangeListCallback1001, which parses them as GetExchangeListResp.
     */
    public void loadPrizeList(int pageIndex, Handler suc){
        try{
            JSONObject json = new JSONObject();
            json.put("pageIndex",pageIndex);
            JSONObject paramJson = RequestParams.buildParams("/prize/prizeList", json);
            postRequest(paramJson,suc,new ExchangeListCallback1001(this,suc));
        }catch (Exception e){
            sendError(suc,e.getMessage());
        }
    }
}
