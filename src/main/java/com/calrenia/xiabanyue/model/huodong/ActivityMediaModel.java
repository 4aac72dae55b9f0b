/*
 * Serializable pair of a media url and its text content, with getters only.
 */
package com.calrenia.xiabanyue.model.huodong;

import java.io.Serializable;

public class ActivityMediaModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
