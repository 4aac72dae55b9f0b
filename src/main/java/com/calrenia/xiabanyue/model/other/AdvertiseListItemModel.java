/*
 * Serializable advert entry of an image path, a title and a target url, all strings, with getters
 * only.
 */
package com.calrenia.xiabanyue.model.other;

import java.io.Serializable;

public class AdvertiseListItemModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgPath;
	private String title;
	private String url;

	public String getImgPath() {
		return imgPath;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
