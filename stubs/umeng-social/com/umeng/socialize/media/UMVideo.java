/* Stand-in for the Umeng social SDK (not served): a video link to share, with its thumbnail. */
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {

	private final String url;

	public UMVideo(String url) {
		this.url = url;
	}

	/** The video's own link stands in when no target link was set. */
	@Override
	public String getTargetUrl() {
		return super.getTargetUrl() != null ? super.getTargetUrl() : url;
	}

	/**
	 * The thumbnail is dropped here, while the real UMVideo keeps it.
	 */
	public void setThumb(UMImage thumb) {
	}
}
