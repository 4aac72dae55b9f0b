/* Stand-in for the Umeng social SDK (not served): an image to share, from a drawable resource or a URL (no platform app here receives it). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {

	/**
	 * Both constructors ignore their arguments and load no image, unlike the real UMImage.
	 */
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
