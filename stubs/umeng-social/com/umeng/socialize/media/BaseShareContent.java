/* Stand-in for the Umeng social SDK (not served): what is shared to one platform: text, title, link and an image or video. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent extends UMediaObject {

	private final SHARE_MEDIA platform;
	private String shareContent;
	private UMediaObject media;

	protected BaseShareContent(SHARE_MEDIA platform, UMediaObject media) {
		this.platform = platform;
		this.media = media;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return platform;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareMedia(UMediaObject media) {
		this.media = media;
	}

	/** The content's own link, else its media's. */
	@Override
	public String getTargetUrl() {
		if (super.getTargetUrl() == null && media != null) {
			return media.getTargetUrl();
		}
		return super.getTargetUrl();
	}
}
