/*
 * Serializable pair of an image code and the path of the image, with getters only.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class StartPageImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageCode;
	private String imagePath;

	public String getImageCode() {
		return imageCode;
	}

	public String getImagePath() {
		return imagePath;
	}
}
