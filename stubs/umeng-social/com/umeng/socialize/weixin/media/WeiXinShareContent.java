/* Stand-in for the Umeng social SDK (not served): content shared to a WeChat chat. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent() {
		super(SHARE_MEDIA.WEIXIN, null);
	}

	public WeiXinShareContent(UMediaObject media) {
		super(SHARE_MEDIA.WEIXIN, media);
	}
}
