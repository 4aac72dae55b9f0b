/* Stand-in for the Umeng social SDK (not served): content shared to Tencent Weibo. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent() {
		super(SHARE_MEDIA.TENCENT, null);
	}

	public TencentWbShareContent(UMediaObject media) {
		super(SHARE_MEDIA.TENCENT, media);
	}
}
