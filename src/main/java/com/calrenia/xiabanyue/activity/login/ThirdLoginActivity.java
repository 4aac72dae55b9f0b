/*
 * Abstract base activity that adds social-platform login on top of BaseActivity. onCreate builds
 * the social SDK controller and registers the Sina, QQ and WEIXIN handlers. auth() then runs
 * OAuth, getPlatformInfo confirms the account, and loginByPlatform posts the platform name and uid
 * to the server, routing by result code to the home or fill-info screen and storing session data
 * in WorkApp's share. onActivityResult must pass SSO results back to the controller for app-to-app
 * authorization to finish. handleError maps Volley error types to string resources and is reused
 * by subclasses for their own requests.
 */
package com.calrenia.xiabanyue.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.calrenia.xiabanyue.ActivityManager;
import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.home.HomeActivity;
import com.calrenia.xiabanyue.activity.register.FillInfoActivity;
import com.calrenia.xiabanyue.model.LoginModel;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.LoginResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 *
 */
public abstract class ThirdLoginActivity extends BaseActivity {
    /**
     * Created in onCreate and used by auth, getPlatformInfo and onActivityResult, so none of these
     * may run before onCreate.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handlers created below register themselves with the SDK through addToSocialSDK, so
        // doOauthVerify can find the one matching the requested platform.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, getString(R.string.qq_appid),
                getString(R.string.qq_appkey));
        qqSsoHandler.addToSocialSDK();
        // 添加微信支持
        UMWXHandler wxHandler = new UMWXHandler(this, getString(R.string.wx_appid),
                getString(R.string.wx_appsecret));
        wxHandler.addToSocialSDK();
    }


    /**
     * Public so subclass buttons can start it. Only onComplete carries the flow on: onStart and
     * onError just print to stdout and onCancel does nothing, so a failed or cancelled
     * authorization shows the user no message.
     */
    public void auth(SHARE_MEDIA platform) {
        mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                System.out.println("开始授权");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                System.out.println("授权出错");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The auth Bundle is carried forward because the uid sent to the server is read
                // from it, not from the platform info map.
                getPlatformInfo(value, platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
    }


    private void getPlatformInfo(final Bundle value, final SHARE_MEDIA platform) {
        mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                DLog.d("DEBUG","第三方登录开始获取平台数据");
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a non-null map goes on to the server login; any other
                // outcome ends with no message. Beyond this null check, the info map's contents
                // are not read.
                if(status == 200 && info != null){
                    // name() yields the enum constant's name, e.g. "QQ" or "WEIXIN", which is sent
                    // unchanged as the platform field.
                    String plat = platform.name();
                    String uid = value.getString("uid");
                    System.out.println("plat = "+plat);
                    System.out.println("uid = "+uid);
                    loginByPlatform(uid,plat);
                }
            }
        });

    }


    /**
     * 将第三方登录以及其id提供给服务器进行登录
     * @param key 第三方登录的平台唯一id
     * @param platform 第三方登录平台
     */
    private void loginByPlatform(final String key,final String platform){
        showLoadingDialog("正在登录...");
        String url= RequestUrl.URL_BASE;
        JSONObject jsonObject=getThirdLoginParams(key,platform);
        // Same envelope as the phone login, but the method path is a literal rather than a
        // RequestUrl constant; the POST target stays URL_BASE.
        JSONObject jsonRequest= RequestParams.buildParams(this, "/login/loginForThirdPlatForm",jsonObject);
        JsonRequest<JSONObject> request=new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();
                        ParentType type=new ParentType(ResponseObject.class, LoginResp.class);
                        ResponseObject<LoginResp> resp=new Gson().fromJson(response.toString(), type.getType());
                        // Same result-code routing as the phone login, except that the 10000
                        // record stores the platform and key with setPhone(false). For 20000 only
                        // the token, code and user object are saved before FillInfoActivity opens;
                        // any other code toasts resultDesc through handleError.
                        if(resp.result==10000){
                            //登录成功，则进入首页
                            LoginModel loginModel = new LoginModel();
                            loginModel.setPlatform(platform);
                            loginModel.setPlatformKey(key);
                            loginModel.setPhone(false);
                            WorkApp.getShare().saveDao(Constants.login_alldata,loginModel);
                            WorkApp.getShare().put(Constants.LOGIN_USER_TOKEN, resp.data.token);
                            WorkApp.getShare().put(Constants.LOGIN_USER_CODE, resp.data.userCode);
                            WorkApp.getShare().saveDao(Constants.LOGIN_USER_OBJECT, resp.data.userObject);
                            WorkApp.getShare().put(Constants.IS_NOT_LOGIN, false);
                            ActivityManager.closeAll();
                            startActivity(new Intent(ThirdLoginActivity.this, HomeActivity.class));
                        }else if(resp.result==20000){
                            //需要完善信息
                            WorkApp.getShare().put(Constants.LOGIN_USER_TOKEN, resp.data.token);
                            WorkApp.getShare().put(Constants.LOGIN_USER_CODE, resp.data.userCode);
                            WorkApp.getShare().saveDao(Constants.LOGIN_USER_OBJECT, resp.data.userObject);
                            Intent intent = new Intent(ThirdLoginActivity.this,FillInfoActivity.class);
                            ActivityManager.closeAll();
                            startActivity(intent);
                        }else{
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        handleError(error);

                    }
                }
        );
        RequestManager.addRequest(request, this);
    }

    /**
     * 异常处理
     *
     * @param error
     */
    public void handleError(VolleyError error) {
        // The error subclasses are checked in order, and each known type maps to a string
        // resource; e.g. a TimeoutError shows error_timeout. Any other error, including the plain
        // VolleyError built from resultDesc, shows its own message text.
        String msg = "";
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_parse);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server);
        } else if (error instanceof TimeoutError) {
            msg = getResources().getString(R.string.error_timeout);
        } else {
            msg = error.getMessage();
        }
        ToastUtil.showToast(this, msg);
    }

    /**
     * @功能描述 : 当使用SSO授权登录时需要调用该方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler registered for this request code. A null means no platform
        // handler started this result, so it is left alone.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels requests added through RequestManager.addRequest with this activity, so late
        // replies are not handled after the screen is gone.
        super.onDestroy();
        RequestManager.cancelAll(this);
    }

    /**
     * Here "sourse" carries the channel reported by WorkApp instead of the fixed "1" used by the
     * phone login.
     */
    private JSONObject getThirdLoginParams(final String platformKey, final String platform) {
        JSONObject paramsObject = null;
        try {
            paramsObject = new JSONObject();
            paramsObject.put("platformKey", platformKey);
            paramsObject.put("platform", platform);
            paramsObject.put("sourse", WorkApp.getInstance().getUmengChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsObject;
    }

}
