/* Stand-in for the Umeng social SDK (not served): a service's SSO handlers and share board platforms; addToSocialSDK() handlers count for every service. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	private static final List<UMSsoHandler> added = new ArrayList<UMSsoHandler>();

	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	/** Called by UMSsoHandler.addToSocialSDK(). */
	public static synchronized void addSsoHandlerForAll(UMSsoHandler handler) {
		put(added, handler);
	}

	private static void put(List<UMSsoHandler> list, UMSsoHandler handler) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getTargetPlatform() == handler.getTargetPlatform()) {
				list.remove(i);
			}
		}
		list.add(handler);
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		put(handlers, handler);
	}

	/** The handler waiting for this activity request code, or null when it is not an SSO request. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return find(requestCode, null);
	}

	/** The handler for a platform: this service's own, else one added for all services; null when none. */
	public synchronized UMSsoHandler getHandler(SHARE_MEDIA platform) {
		return find(-1, platform);
	}

	private UMSsoHandler find(int requestCode, SHARE_MEDIA platform) {
		synchronized (SocializeConfig.class) {
			List<UMSsoHandler> all = new ArrayList<UMSsoHandler>(handlers);
			all.addAll(added);
			for (UMSsoHandler handler : all) {
				if (handler.getTargetPlatform() == platform || (platform == null && handler.getRequestCode() == requestCode)) {
					return handler;
				}
			}
			return null;
		}
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms.clone();
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms.clone();
	}

	/** The stand-in shows no toasts of its own, so there is nothing to switch off. */
	public void closeToast() {
	}
}
