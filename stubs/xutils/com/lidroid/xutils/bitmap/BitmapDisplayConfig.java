/* Stand-in for xUtils 2 (not served): display options handed to BitmapLoadCallBack (none are used). */
package com.lidroid.xutils.bitmap;

/**
 * This class is empty here, while in xUtils it holds the loading and failure images, the size and
 * the animation settings.
 */
public class BitmapDisplayConfig {
}
