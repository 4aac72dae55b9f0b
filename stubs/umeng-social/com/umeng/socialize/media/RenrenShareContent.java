/* Stand-in for the Umeng social SDK (not served): content shared to Renren. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class RenrenShareContent extends BaseShareContent {

	public RenrenShareContent() {
		super(SHARE_MEDIA.RENREN, null);
	}

	public RenrenShareContent(UMediaObject media) {
		super(SHARE_MEDIA.RENREN, media);
	}
}
