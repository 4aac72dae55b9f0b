/*
 * Data listener for the social SDK's platform-info request. On a successful reply it takes the
 * platform's enum name and the uid from the authorization bundle it was built with, and passes
 * both to the activity's third-party login. Failed or empty replies end the flow silently.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Bundle;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class PlatformInfoListener implements SocializeListeners.UMDataListener {
    final SocialLoginActivity activity;
    final SHARE_MEDIA platform;
    final Bundle value;

    PlatformInfoListener(SocialLoginActivity activity, SHARE_MEDIA platform, Bundle value) {
        this.activity = activity;
        this.platform = platform;
        this.value = value;
    }

    @Override
    public void onStart() {
        LogUtils.d("第三方登录开始获取平台数据");
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with a non-null info map continues; any other status stops here with no
        // message to the user.
        if (status == 200 && info != null) {
            // The enum constant name is what gets sent to the server as the platform code.
            String plat = platform.name();
            // The open id is read from the authorization bundle captured at construction, not from
            // the info map returned here.
            String openId = value.getString("uid");

            System.out.println("plat = " + plat);
            System.out.println("uid = " + openId);
            activity.loginThirdParty(openId, plat);
        }
    }
}
