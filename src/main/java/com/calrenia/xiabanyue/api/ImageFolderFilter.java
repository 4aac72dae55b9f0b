/*
 * FilenameFilter counterpart of ImageFileFilter for File.list calls, matching names by image
 * extension; neither dir nor the stored PictureApi is used.
 */
package com.calrenia.xiabanyue.api;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the jpg, jpeg and png files, the image types the gallery query asks for.
 */
class ImageFolderFilter implements FilenameFilter {
	final PictureApi api;

	ImageFolderFilter(PictureApi api) {
		this.api = api;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Case is folded first, so Photo.JPEG is accepted and photo.gif is not.
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
