/* Stand-in for the Umeng social SDK (not served): content shared to Sina Weibo. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
		super(SHARE_MEDIA.SINA, null);
	}

	public SinaShareContent(UMediaObject media) {
		super(SHARE_MEDIA.SINA, media);
	}
}
