/* Stand-in for the Umeng social SDK (not served): content shared to WeChat Moments. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
		super(SHARE_MEDIA.WEIXIN_CIRCLE, null);
	}

	public CircleShareContent(UMediaObject media) {
		super(SHARE_MEDIA.WEIXIN_CIRCLE, media);
	}
}
