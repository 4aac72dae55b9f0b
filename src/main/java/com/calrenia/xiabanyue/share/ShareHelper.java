/*
 * Sets up the social sharing service for an activity and fills it with share content for each
 * platform. The constructor registers single-sign-on handlers for Sina, QQ and QZone, adds the two
 * WeChat handlers and fixes the platform list. Callers fill content with shareWithImageResource,
 * shareWithImageUrl or shareVideo, which give the service one content object per platform; share
 * then posts to a chosen platform and reports the outcome to ShareResultListener.
 */
package com.calrenia.xiabanyue.share;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import com.calrenia.xiabanyue.R;

public class ShareHelper {
	/**
	 * The service obtained by descriptor from the factory; every content method and share act on
	 * this one object.
	 */
	private UMSocialService shareService = null;
	/**
	 * Passed to every postShare call; it reads the activity field below to show its success toast.
	 */
	private SocializeListeners.SnsPostListener listener = new ShareResultListener(this);
	/**
	 * Package-private so ShareResultListener can reach it; also supplies resources and context for
	 * images and handlers.
	 */
	Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		shareService.getConfig().closeToast();// 关闭toast提示
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());// 设置新浪SSO handler
		Resources resources = activity.getResources();
		// QQ and QZone are registered with the same application id and key read from string
		// resources.
		String appid = resources.getString(R.string.tencent_applicationid);
		String appkey = resources.getString(R.string.tencent_applicationkey);
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appid, appkey);

		// 添加QQ空间支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appid, appkey);
		shareService.getConfig().setSsoHandler(qqSsoHandler);
		shareService.getConfig().setSsoHandler(qZoneSsoHandler);
		// Must run after activity is assigned, because configureWeixin reads its resources.
		configureWeixin();

		// Sets which five platforms the service offers.
		shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
	}

	/**
	 * Registers WeChat twice with the same id and secret: one handler for direct chat and one,
	 * flagged with setToCircle, for the Moments feed; addToSocialSDK hands each to the SDK.
	 */
	private void configureWeixin() {
		Resources resources = activity.getResources();
		String appId = resources.getString(R.string.weixin_applicationid);
		String appSecret = resources.getString(R.string.weixin_applicationsecret);

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Posts whatever content the service holds for snstype, so one of the content methods should
	 * run first; the result arrives at listener.
	 */
	public void share(SHARE_MEDIA snstype) {
		shareService.postShare(activity, snstype, listener);
	}

	/**
	 * img is a drawable resource id; one UMImage built from it is shared by all seven content
	 * objects. Every object gets the same title, description, image and target link, and each
	 * setShareMedia call hands the service the content for that platform.
	 */
	public void shareWithImageResource(String title, String desc, int img, String target) {
		UMImage imageRes = new UMImage(activity, img);
		QZoneShareContent qZone = new QZoneShareContent();
		qZone.setTitle(title);
		qZone.setShareContent(desc);
		qZone.setShareMedia(imageRes);
		qZone.setTargetUrl(target);
		shareService.setShareMedia(qZone);

		QQShareContent qqShare = new QQShareContent();
		qqShare.setTitle(title);
		qqShare.setShareContent(desc);
		qqShare.setShareMedia(imageRes);
		qqShare.setTargetUrl(target);
		shareService.setShareMedia(qqShare);

		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setTitle(title);
		sinaShare.setShareContent(desc);
		sinaShare.setShareMedia(imageRes);
		sinaShare.setTargetUrl(target);
		shareService.setShareMedia(sinaShare);

		TencentWbShareContent tencentShare = new TencentWbShareContent();
		tencentShare.setTitle(title);
		tencentShare.setShareContent(desc);
		tencentShare.setShareMedia(imageRes);
		tencentShare.setTargetUrl(target);
		shareService.setShareMedia(tencentShare);

		RenrenShareContent renrenShare = new RenrenShareContent();
		renrenShare.setTitle(title);
		renrenShare.setShareContent(desc);
		renrenShare.setShareMedia(imageRes);
		renrenShare.setTargetUrl(target);
		shareService.setShareMedia(renrenShare);

		// WeChat chat and Moments take separate content types, matching the two handlers from
		// configureWeixin.
		WeiXinShareContent weixinShare = new WeiXinShareContent();
		weixinShare.setTitle(title);
		weixinShare.setShareContent(desc);
		weixinShare.setShareMedia(imageRes);
		weixinShare.setTargetUrl(target);
		shareService.setShareMedia(weixinShare);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(desc);
		circleMedia.setShareMedia(imageRes);
		circleMedia.setTargetUrl(target);
		shareService.setShareMedia(circleMedia);
	}

	/**
	 * Same seven per-platform contents as shareWithImageResource, but the image comes from url;
	 * TextUtils.isEmpty treats null and "" alike, so either falls back to the launcher icon.
	 */
	public void shareWithImageUrl(String title, String desc, String url, String target) {
		UMImage imageRes;
		if (!TextUtils.isEmpty(url)) {
			imageRes = new UMImage(activity, url);
		} else {
			imageRes = new UMImage(activity, R.drawable.ic_launcher);
		}
		QZoneShareContent qZone = new QZoneShareContent();
		qZone.setTitle(title);
		qZone.setShareContent(desc);
		qZone.setShareMedia(imageRes);
		qZone.setTargetUrl(target);
		shareService.setShareMedia(qZone);

		QQShareContent qqShare = new QQShareContent();
		qqShare.setTitle(title);
		qqShare.setShareContent(desc);
		qqShare.setShareMedia(imageRes);
		qqShare.setTargetUrl(target);
		shareService.setShareMedia(qqShare);

		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setTitle(title);
		sinaShare.setShareContent(desc);
		sinaShare.setShareMedia(imageRes);
		sinaShare.setTargetUrl(target);
		shareService.setShareMedia(sinaShare);

		TencentWbShareContent tencentShare = new TencentWbShareContent();
		tencentShare.setTitle(title);
		tencentShare.setShareContent(desc);
		tencentShare.setShareMedia(imageRes);
		tencentShare.setTargetUrl(target);
		shareService.setShareMedia(tencentShare);

		RenrenShareContent renrenShare = new RenrenShareContent();
		renrenShare.setTitle(title);
		renrenShare.setShareContent(desc);
		renrenShare.setShareMedia(imageRes);
		renrenShare.setTargetUrl(target);
		shareService.setShareMedia(renrenShare);

		WeiXinShareContent weixinShare = new WeiXinShareContent();
		weixinShare.setTitle(title);
		weixinShare.setShareContent(desc);
		weixinShare.setShareMedia(imageRes);
		weixinShare.setTargetUrl(target);
		shareService.setShareMedia(weixinShare);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(desc);
		circleMedia.setShareMedia(imageRes);
		circleMedia.setTargetUrl(target);
		shareService.setShareMedia(circleMedia);
	}

	/**
	 * Builds one UMVideo carrying title, thumbnail and target link, then wraps it in each
	 * platform's content with only the description added separately.
	 */
	public void shareVideo(String title, String desc, String thumSrc, String src, String target) {

		LogUtils.d("thumUrl ================" + thumSrc);
		UMVideo umVideo = null;
		// With an empty src no video is made, umVideo stays null, and each content object is
		// constructed from null with just the description set.
		if (!TextUtils.isEmpty(src)) {
			umVideo = new UMVideo(src);
			// A missing thumbnail source falls back to the launcher icon, as in shareWithImageUrl.
			if (!TextUtils.isEmpty(thumSrc)) {
				umVideo.setThumb(new UMImage(activity, thumSrc));
			} else {
				umVideo.setThumb(new UMImage(activity, R.drawable.ic_launcher));
			}
			umVideo.setTitle(title);
			umVideo.setTargetUrl(target);
		}
		QZoneShareContent qZone = new QZoneShareContent(umVideo);
		qZone.setShareContent(desc);
		shareService.setShareMedia(qZone);

		QQShareContent qqShare = new QQShareContent(umVideo);
		qqShare.setShareContent(desc);
		shareService.setShareMedia(qqShare);

		SinaShareContent sinaShare = new SinaShareContent(umVideo);
		sinaShare.setShareContent(desc);
		shareService.setShareMedia(sinaShare);

		TencentWbShareContent tencentShare = new TencentWbShareContent(umVideo);
		tencentShare.setShareContent(desc);
		shareService.setShareMedia(tencentShare);

		RenrenShareContent renrenShare = new RenrenShareContent(umVideo);
		renrenShare.setShareContent(desc);
		shareService.setShareMedia(renrenShare);

		WeiXinShareContent weixinShare = new WeiXinShareContent(umVideo);
		weixinShare.setShareContent(desc);
		shareService.setShareMedia(weixinShare);

		CircleShareContent circleMedia = new CircleShareContent(umVideo);
		circleMedia.setShareContent(desc);
		shareService.setShareMedia(circleMedia);
	}
}
