/*
 * Singleton that sends system, catalog, wallet and payment requests. Each public method builds a
 * JSONObject body, or passes null when there are no fields, and wraps it with
 * RequestParams.buildParams under a fixed path. It then posts the body with postRequest or
 * postRequestNew, together with a callback that later parses the reply and messages the same
 * Handler. Exceptions raised while building or posting are caught and forwarded to sendError.
 * genPrepayOrder is the one method that chooses both the path and the callback from the runtime
 * type of its argument.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.IngotModel;
import com.calrenia.xiabanyue.model.VipModel;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollResp;

import org.json.JSONObject;

public class SystemApi extends BaseApi {

    /**
     * Created eagerly on class load; the private constructor keeps it the only instance, and the
     * callbacks receive it in order to send their messages.
     */
    private static SystemApi instance = new SystemApi();

    private SystemApi(){}

    public static SystemApi getInstance() {
        return instance;
    }

    /**
     * 查询Vip信息
     * @param handler
     */
    public void getVipList(Handler handler) {

        try {

            // An empty object, not null, is sent here, while several methods below pass null
            // instead.
            JSONObject requestObj = new JSONObject();
            postRequestNew(RequestParams.buildParams("/store/vipList", requestObj), handler, new VipListCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
    /**
     * 获取厂家信息
     *
     * @param key
     * @param handler
     */
    public void getEnterprise(String key, Handler handler) {

        try {

            JSONObject requestObj = new JSONObject();
            requestObj.put("key", key);
            postRequest(RequestParams.buildParams("/common/getenterprise", requestObj), handler, new FactoryListCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * 获取配置信息
     *
     * @param handler
     */
    public void getConfig(Handler handler) {

        try {

            // A null body is passed to buildParams for requests with no fields, and getConfig's
            // reply is handled by CityListCallback.
            JSONObject requestObj = null;
            postRequest(RequestParams.buildParams("/common/getconfig", requestObj), handler, new CityListCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * 获取行业信息
     *
     * @param handler
     */
    public void getIndustryList(Handler handler) {

        try {

            JSONObject requestObj = null;
            postRequest(RequestParams.buildParams("/common/getinsduty", requestObj), handler, new IndustryCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * 获取启动页图片信息
     * @param handler
     */
    public void getStartPage(Handler handler) {

        try {

            JSONObject requestObj = null;
            postRequest(RequestParams.buildParams("/pub/getStartPage", requestObj), handler, new StartPageCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param handler
     */
    public void submitSuggestion(String content, Handler handler) {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("content", content);
            postRequest(RequestParams.buildParams("/common/suggestion", requestObj),
                    handler, new SuggestionCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }


    /**
     * 微信预支付
     * @param product
     * @param handler
     */
    public void genPrepayOrder(Object product, Handler handler) {
        try {

            JSONObject requestObj = new JSONObject();
            String command;
            // The product's type decides the request. VipModel sends its id with product_type 1
            // and ActivityEnrollResp sends its enrollId with product_type 2, both to
            // /payment/genWeiXinPrepayOrder. Anything else is cast to IngotModel and sent with
            // product_type 0 to /payment/weixinPayment.
            if(product instanceof VipModel){
                requestObj.put("product_id", ((VipModel) product).getId());
                requestObj.put("product_type", "1");
                command = "/payment/genWeiXinPrepayOrder";
            }
            else if(product instanceof ActivityEnrollResp){
                requestObj.put("product_id", ((ActivityEnrollResp) product).getEnrollId());
                requestObj.put("product_type", "2");
                command = "/payment/genWeiXinPrepayOrder";
            }
            else{
                // Only the ingot branch adds appid and mch_id to the body.
                requestObj.put("appid", "YOUR_WECHAT_APP_ID");
                requestObj.put("mch_id", "YOUR_MCH_ID");
                // A product of another class fails this cast with a ClassCastException, and a null
                // product fails at getIngotCode with a NullPointerException. Both exceptions reach
                // sendError through the catch below.
                requestObj.put("product_id", ((IngotModel) product).getIngotCode());
                requestObj.put("product_type", "0");
                command = "/payment/weixinPayment";
            }
            requestObj.put("spbill_create_ip", "127.0.0.1");
            JSONObject rpm = RequestParams.buildParams(command,requestObj);
            // The same instanceof checks are repeated to pick the sender and callback. VIP and
            // activity orders go through postRequestNew with VipPayCallback or
            // ActivityPayCallback, both of which report success as 5001. Ingot orders use
            // postRequest with WXPayCallback.
            if(product instanceof VipModel){
                postRequestNew(rpm, handler, new VipPayCallback(this, handler));
            }
            else if(product instanceof ActivityEnrollResp){
                postRequestNew(rpm, handler, new ActivityPayCallback(this, handler));
            }else {
                postRequest(rpm,handler, new WXPayCallback(this, handler));
            }

        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
    /**
     * 获取getAppConfig
     *
     * @param handler
     */
    public void getAppConfig(Handler handler) {
        try {

            JSONObject requestObj = null;
            postRequest(RequestParams.buildParams("/pub/getAppConfig", requestObj),
                    handler, new AppConfigCallback(this, handler));
        }  catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
    /**
     * 当前用户钱包查询
     *
     * @param handler
     */
    public void getUserTally(Handler handler) {
        try {

            JSONObject requestObj = null;
            // UserTallyCallback reports a successful wallet reply as message 5003.
            postRequest(RequestParams.buildParams("/usercenter/getUserTally",requestObj), handler, new UserTallyCallback(this,handler));
        } catch (Exception e){
            sendError(handler, e.getMessage());
        }
    }

    public void getIngotList(Handler handler) {
        try {

            JSONObject requestObj = new JSONObject();
            // This method only ever requests page 1.
            requestObj.put("pageIndex",1);
            postRequest(RequestParams.buildParams("/prize/ingotList",requestObj), handler, new IngotListCallback(this,handler));
        } catch (Exception e){
            sendError(handler, e.getMessage());
        }
    }
}
