/*
 * Shrinks a bitmap proportionally so its longer side is at most 320 pixels, and returns smaller
 * bitmaps untouched.
 */
package com.calrenia.xiabanyue.util.bitmap;

import android.graphics.Bitmap;

/**
 * Scales a picked picture down for display.
 */
public class BitmapScaler {

	private static final int MAX_SIDE = 320;

	/**
	 * Keeps the aspect ratio; the longer side becomes at most 320 px. A smaller bitmap is returned
	 * as it is.
	 */
	public static Bitmap scale(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= MAX_SIDE) {
			return bitmap;
		}
		// Example: 640x480 gives ratio 0.5 and 320x240; 10000x1 gives 0.032, the short side rounds
		// to 0, and Math.max keeps it at 1.
		float ratio = (float) MAX_SIDE / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
				Math.max(1, Math.round(height * ratio)), true);
	}
}
