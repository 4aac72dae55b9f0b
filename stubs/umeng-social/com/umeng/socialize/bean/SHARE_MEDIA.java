/* Stand-in for the Umeng social SDK (not served): the platforms a share or sign-in goes to; name() is the platform code the app sends. */
package com.umeng.socialize.bean;

/**
 * The real enum lists many more platforms than these nine.
 */
public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, RENREN, SMS, EMAIL
}
