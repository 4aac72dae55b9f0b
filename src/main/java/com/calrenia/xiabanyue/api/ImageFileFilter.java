/*
 * FileFilter that picks a directory's pictures by file extension; the stored PictureApi is not
 * read by accept.
 */
package com.calrenia.xiabanyue.api;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the jpg, jpeg and png files, the image types the gallery query asks for.
 */
class ImageFileFilter implements FileFilter {
	final PictureApi api;

	ImageFileFilter(PictureApi api) {
		this.api = api;
	}

	@Override
	public boolean accept(File file) {
		// Lower-casing first lets IMG.JPG and photo.Png match; only the name is tested, never the
		// content.
		String lower = file.getName().toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
