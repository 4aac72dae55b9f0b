/* Stand-in for the Umeng social SDK (not served, no QQ/WeChat/Weibo apps here): shares are handed on, sign-in yields a stable uid per platform and user. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Results reach the listeners later on the main looper, as they would after the platform app
 * returned. Status 200 is success; 40000 means the platform has no handler, is not signed in,
 * or the hand-off failed.
 *
 * Sign-in: the platform uid is UUID.nameUUIDFromBytes(platform.name() + "/" + user) as 32 hex
 * digits, where user is the system property "umeng.social.user" (default "demo"); the same
 * platform and user always give the same uid, and user is also the "screen_name".
 */
public class UMSocialService {

	private static final int OK = 200;
	private static final int FAILED = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private final Set<SHARE_MEDIA> signedIn = EnumSet.noneOf(SHARE_MEDIA.class);
	private final SocializeEntity entity = new SocializeEntity();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Keeps the content for the platform its type stands for (QQShareContent for QQ, ...). */
	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	/**
	 * SMS and e-mail open the system composer with the platform's text and link; the other
	 * platforms' apps are not here, so their share counts as handed on once a handler is set.
	 */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		final int status = config.getHandler(platform) != null && handOn(context, platform) ? OK : FAILED;
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(platform, status, entity);
				}
			});
		}
	}

	private boolean handOn(Context context, SHARE_MEDIA platform) {
		if (platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL) {
			return true;
		}
		BaseShareContent content = contents.get(platform);
		String text = content == null ? "" : join(content.getShareContent(), content.getTargetUrl());
		Intent intent;
		if (platform == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
		} else {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, text);
			if (content != null && content.getTitle() != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
			}
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	private static String join(String text, String url) {
		String body = text == null ? "" : text;
		return url == null || url.length() == 0 ? body : body + " " + url;
	}

	/** The share board: a list of the platforms set with getConfig().setPlatforms; a pick posts the share. */
	public void openShare(final Activity activity, boolean unused) {
		final SHARE_MEDIA[] platforms = config.getPlatforms();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				postShare(activity, platforms[which], null);
			}
		}).show();
	}

	/** Succeeds for a sign-in platform with a handler, giving a Bundle with "uid". */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		// Here onCancel is never called. The real SDK calls it when the user backs out of the
		// platform's sign-in.
		listener.onStart(platform);
		if (platform == SHARE_MEDIA.SMS || platform == SHARE_MEDIA.EMAIL || config.getHandler(platform) == null) {
			final SocializeException error = new SocializeException("no sign-in handler for " + platform);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(error, platform);
				}
			});
			return;
		}
		signedIn.add(platform);
		final Bundle value = new Bundle();
		value.putString("uid", uid(platform));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}

	/** 200 with "uid" and "screen_name" after doOauthVerify for the platform; 40000 and null before. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		final Map<String, Object> info;
		if (signedIn.contains(platform)) {
			info = new HashMap<String, Object>();
			info.put("uid", uid(platform));
			info.put("screen_name", user());
		} else {
			info = null;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info != null ? OK : FAILED, info);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		signedIn.remove(platform);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(OK, entity);
			}
		});
	}

	private static String user() {
		return System.getProperty("umeng.social.user", "demo");
	}

	private static String uid(SHARE_MEDIA platform) {
		byte[] name = (platform.name() + "/" + user()).getBytes(StandardCharsets.UTF_8);
		return UUID.nameUUIDFromBytes(name).toString().replace("-", "").toUpperCase();
	}
}
