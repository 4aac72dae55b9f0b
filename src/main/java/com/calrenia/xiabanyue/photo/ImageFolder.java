/*
 * Serializable record of one image folder: its path, cover image path, display name and image
 * count, with the name derived from the path rather than set directly.
 */
package com.calrenia.xiabanyue.photo;

import java.io.Serializable;

public class ImageFolder implements Serializable {
    private String path;

    private String coverPath;

    private String name;

    private int count;

    public String getPath() {
        return path;
    }

    public void setCount(int count) {
		this.count = count;
	}

	public void setPath(String path) {
        this.path = path;
        // The name is the text after the last slash, e.g. /sdcard/DCIM/Camera gives Camera; with
        // no slash, lastIndexOf returns -1 and the whole path becomes the name.
        int i = this.path.lastIndexOf("/");
        this.name = this.path.substring(i + 1);
    }

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
