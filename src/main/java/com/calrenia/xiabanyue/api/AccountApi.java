/*
 * Builds JSON bodies for the account requests (password login, registration, verification codes,
 * password reset and third-party login) and posts each one through BaseApi.postRequest. Each
 * request is paired with a callback that parses the reply and reports to the caller's Handler. The
 * login callbacks also receive the Context, because on success they write the token, user code and
 * login flags to preferences. The methods keep no state between calls, so results arrive only
 * through the Handler.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;

import org.json.JSONObject;

public class AccountApi extends BaseApi {
    
    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static AccountApi instance = new AccountApi();
    
    private AccountApi() {
    }
    
    public static AccountApi getInstance() {
        return instance;
    }
    

    /**
     * 登录
     */
    public void login(Context mContext, String mobile, String password,Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", password);
            params.put("sourse", WorkApp.getInstance().getChannelName());

            // The mobile and password go into LoginCallback, which puts the mobile into the saved
            // login model on success.
            postRequest(RequestParams.buildParams(RequestUrl.URL_LOGIN, params), handler,new LoginCallback(this,mobile,password,mContext,handler));
        }
        catch (Exception e) {
            // A failure while building the JSON, or one thrown synchronously by postRequest, lands
            // here. The caller's Handler then gets the exception message through sendError, and
            // the exception does not propagate.
            sendError(handler,e.getMessage());
        }
    }

    /**
     * 注册
     */
    public void register(Context mContext, String mobile, String password, String verificationCode, String verificationMsgId, Handler handler){
        try {
            JSONObject params = new JSONObject();
            params.put("mobile",mobile);
            params.put("password",password);
            params.put("sourse", WorkApp.getInstance().getChannelName());
            params.put("verification", verificationCode);
            params.put("verificationMsgId", verificationMsgId);
            
            postRequest(RequestParams.buildParams("/user/register", params), handler,new RegisterLoginCallback(this,mobile,password,mContext,handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }
    
    /**
     * 获取验证码
     */
    public void sendVerificationCode(String mobile, String verificationType,Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("type", verificationType);

            // Unlike the other requests, this one sends no channel name; the type is passed
            // through unchanged from the caller.
            postRequest(RequestParams.buildParams("/pub/getVerification", params), handler,new VerCodeResponseCallback(this,handler));
        }
        catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
    
    /**
     * 重置密码
     */
    public void resetPassword(String mobile, String newPassword,String verificationCode, String verificationMsgId,Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", newPassword);
            params.put("sourse", WorkApp.getInstance().getChannelName());
            params.put("verification", verificationCode);
            params.put("verificationMsgId", verificationMsgId);
            
            postRequest(RequestParams.buildParams("/user/fogetpassword", params), handler,new RegisterCallback(this,handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }

    /**
     * 第三方登录
     */
    public void loginWithThirdPlatform(Context mContext, String key, String typePlat, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("platformKey", key);
            params.put("platform", typePlat);
            params.put("sourse", WorkApp.getInstance().getChannelName());
            // The callback takes the platform before the key, the reverse of this method's
            // parameters, so typePlat and key are swapped into the right slots here.
            postRequest(RequestParams.buildParams("/login/loginForThirdPlatForm", params), handler,new ThirdPartyLoginCallback(this,typePlat,key,mContext,handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }
}
