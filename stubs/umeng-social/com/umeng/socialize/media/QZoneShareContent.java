/* Stand-in for the Umeng social SDK (not served): content shared to QQ Zone. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
		super(SHARE_MEDIA.QZONE, null);
	}

	public QZoneShareContent(UMediaObject media) {
		super(SHARE_MEDIA.QZONE, media);
	}
}
