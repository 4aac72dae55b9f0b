/*
 * Abstract base activity that runs third-party login in a fixed chain. doOauth starts SDK
 * authorization; SocialAuthListener calls fetchPlatformInfo; PlatformInfoListener calls
 * loginThirdParty; the account API then posts its result to the shared handler, which
 * handleMessage turns into navigation or an error toast. onCreate must run first, since it creates
 * the social service and registers the Sina, QQ and WeChat handlers that every later step uses.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.ui.activity.login.FillInfoActivity;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 第三方登录统一接口
 */
public abstract class SocialLoginActivity extends BaseLocationActivity {

    /**
     * Assigned in onCreate; every method that uses it depends on onCreate having run first.
     */
    private UMSocialService socialService;

    void fetchPlatformInfo(Bundle value, SHARE_MEDIA platform) {
        socialService.getPlatformInfo(this, platform, new PlatformInfoListener(this, platform, value));
    }

    /**
     * The loading dialog shown here is dismissed in handleMessage for each of the result codes
     * 6007, 6008 and 1002.
     */
    void loginThirdParty(String openId, String platCode) {
        showLoadingDialog("正在登录...");

        AccountApi.getInstance().loginWithThirdPlatform(this, openId, platCode, handler);
    }

    /**
     * Maps each Volley error subtype to a localized string; an unknown subtype falls back to the
     * error's own message, which may be null.
     */
    @Override
    public void handleError(VolleyError error) {
        String errorMsg = null;

        if (error instanceof NetworkError) {
            errorMsg = getResources().getString(R.string.error_network_fail);
        } else if (error instanceof ServerError) {
            errorMsg = getResources().getString(R.string.error_server_fail);
        } else if (error instanceof AuthFailureError) {
            errorMsg = getResources().getString(R.string.error_auth_fail);
        } else if (error instanceof ParseError) {
            errorMsg = getResources().getString(R.string.error_parse_data);
        } else {
            errorMsg = error.getMessage();
        }

        ToastUtils.show(this, errorMsg);
    }

    public void doOauth(SHARE_MEDIA platform) {
        socialService.doOauthVerify(this, platform, new SocialAuthListener(this));
    }

    /**
     * Result codes from the login request: 6007 and 6008 both close other activities through the
     * event bus, then go to the home screen or to the profile fill-in screen; 1002 carries a
     * VolleyError in msg.obj.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        LogUtils.d("what:" + msg.what);

        switch (msg.what) {
            case 6007:
                dismissLoadingDialog();

                // The event is posted before the next activity starts, so subscribed screens close
                // first.
                eventBus.post("event_close_activity");

                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);

                break;
            case 6008:
                dismissLoadingDialog();

                eventBus.post("event_close_activity");

                startActivity(new Intent(this, FillInfoActivity.class));

                break;
            case 1002:
                dismissLoadingDialog();

                // The cast holds only if the sender of 1002 puts a VolleyError in msg.obj; any
                // other object throws ClassCastException here.
                VolleyError errorResult = (VolleyError) msg.obj;
                handleError(errorResult);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO login returns through this activity's result; passing it to the handler registered
        // for the request code completes the SDK authorization and triggers SocialAuthListener.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The descriptor string selects the SDK service instance; the same service keeps the SSO
        // configuration used by onActivityResult.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        //添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, getString(R.string.umeng_qq_appid), getString(R.string.umeng_social_key));
        // The QQ and WeChat handlers must be added to the SDK here, before doOauth is called for
        // those platforms.
        qqSsoHandler.addToSocialSDK();

        //添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, getString(R.string.wx_app_id), getString(R.string.wx_app_secret));
        wxHandler.addToSocialSDK();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
