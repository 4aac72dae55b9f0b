/*
 * Authorization listener for the social SDK: a completed authorization hands its result bundle and
 * platform to the activity, which then fetches platform info. Start and error are only printed,
 * and cancel is ignored.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class SocialAuthListener implements SocializeListeners.UMAuthListener {
    final SocialLoginActivity activity;

    SocialAuthListener(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        System.out.println("开始授权");
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        // The error is printed to standard output only; the user sees nothing and the flow stops.
        System.out.println("授权出错");
    }

    /**
     * The bundle carries the uid that PlatformInfoListener later reads.
     */
    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        activity.fetchPlatformInfo(value, platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
