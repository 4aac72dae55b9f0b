/* Stand-in for the Umeng social SDK (not served): content shared to QQ. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
		super(SHARE_MEDIA.QQ, null);
	}

	public QQShareContent(UMediaObject media) {
		super(SHARE_MEDIA.QQ, media);
	}
}
