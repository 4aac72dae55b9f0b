/*
 * Wraps Umeng's social sharing controller for one Activity. The constructor registers the login
 * and sharing handlers for each target and fixes the order of platforms in the share panel;
 * setShareContent then builds one content object per platform from the same title, text, image and
 * link; share opens the panel. Content must be set before share is called, because the panel sends
 * whatever content the controller holds at that moment.
 */
package com.calrenia.xiabanyue.open;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calrenia.xiabanyue.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareServer {

    /**
     * Obtained once in the constructor under the "com.umeng.share" descriptor; every handler and
     * piece of content in this class goes through it.
     */
    private UMSocialService mController = null;
    /**
     * Used as the Context for handlers and images and as the host for the share panel.
     */
    private Activity activity;

    /**
     * 分享 Activity
     * @param activity
     */
    public UmengShareServer(Activity activity) {
        this.activity = activity;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        
        mController.getConfig().setSsoHandler(new SinaSsoHandler());  
        
        Resources resources = activity.getResources();
        String qq_id = resources.getString(R.string.qq_appid);
        String qq_key = resources.getString(R.string.qq_appkey);
        // The QQ and QZone handlers share the same app id and key read from string resources.
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(activity, qq_id, qq_key);
        QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(activity, qq_id, qq_key);
        
        mController.getConfig().setSsoHandler(qqHandler);
        mController.getConfig().setSsoHandler(qzoneHandler);
        
        // These calls register their handlers with the SDK before setPlatforms lists them.
        addWXPlatform();
        addSMS();
        addEmail();
        
        // Sets which platforms the share panel lists, in this order.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
    }
    
    public void share() {
        // 是否只有已登录用户才能打开分享选择页
        mController.openShare(activity, false);
    }
    
    /**
     * 设置分享内容
     */
    public void setShareContent(String title, String content, String imgUrl, String linkUrl) {
        // Falls back to the bundled share_default image when no image URL is given, so every
        // platform that takes media gets an image; an empty string counts the same as null.
        UMImage uMImage = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            uMImage = new UMImage(activity, imgUrl);
        } else {
            uMImage = new UMImage(activity, R.drawable.share_default);
        }
        
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(content);
        qzone.setShareMedia(uMImage);
        qzone.setTargetUrl(linkUrl);
        // Each platform gets its own content object carrying the same title, text, shared image
        // and target link.
        mController.setShareMedia(qzone);
        
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setShareMedia(uMImage);
        qqShareContent.setTargetUrl(linkUrl);
        mController.setShareMedia(qqShareContent);

        SinaShareContent sina = new SinaShareContent();
        sina.setTitle(title);
        sina.setShareContent(content);
        sina.setShareMedia(uMImage);
        sina.setTargetUrl(linkUrl);
        mController.setShareMedia(sina);
        
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setTitle(title);
        tencent.setShareContent(content);
        tencent.setShareMedia(uMImage);
        tencent.setTargetUrl(linkUrl);
        mController.setShareMedia(tencent);
        
        RenrenShareContent renrenShareContent = new RenrenShareContent();
        renrenShareContent.setTitle(title);
        renrenShareContent.setShareContent(content);
        renrenShareContent.setShareMedia(uMImage);
        renrenShareContent.setTargetUrl(linkUrl);
        mController.setShareMedia(renrenShareContent);
        
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(content);
        weixinContent.setShareMedia(uMImage);
        weixinContent.setTargetUrl(linkUrl);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        circleMedia.setShareMedia(uMImage);
        circleMedia.setTargetUrl(linkUrl);
        mController.setShareMedia(circleMedia);
        
        SmsShareContent smsShareContent = new SmsShareContent();
        // SMS content carries only the text: no title, image or link.
        smsShareContent.setShareContent(content);
        mController.setShareMedia(smsShareContent);
        
        MailShareContent mail = new MailShareContent();
        // Mail gets the title and text but no image or link.
        mail.setTitle(title);
        mail.setShareContent(content);
        mController.setShareMedia(mail);
        
    }
    
    // 添加微信平台分享
    private void addWXPlatform() {
        // Chat and moments sharing use the same app id and secret from string resources; the
        // second handler differs only by setToCircle(true).
        String appId = activity.getResources().getString(R.string.wx_appid);
        String appSecret = activity.getResources().getString(R.string.wx_appsecret);
        UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, appSecret);
        // Marks this handler as the circle variant, matching SHARE_MEDIA.WEIXIN_CIRCLE in the
        // platform list.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    // 添加短信平台
    private void addSMS() {
        // SMS and email handlers take no keys; registering them is enough for their panel entries.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }
    
    // 添加email平台
    private void addEmail() {
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }
}
