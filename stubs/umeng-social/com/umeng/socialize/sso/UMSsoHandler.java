/* Stand-in for the Umeng social SDK (not served): a platform's sign-in/share handler; its presence is what lets that platform be used. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	private final SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return platform;
	}

	/** The activity request code this handler's platform app would answer with (5650 + the platform's ordinal). */
	public int getRequestCode() {
		return 5650 + getTargetPlatform().ordinal();
	}

	/** Makes the handler count for every UMSocialService. */
	public void addToSocialSDK() {
		SocializeConfig.addSsoHandlerForAll(this);
	}

	/** No platform app is started by the stand-in, so no activity result is waited for. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
