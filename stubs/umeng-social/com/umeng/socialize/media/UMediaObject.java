/* Stand-in for the Umeng social SDK (not served): the common base of shared images, videos and share contents (title and link). */
package com.umeng.socialize.media;

public abstract class UMediaObject {

	private String title;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
