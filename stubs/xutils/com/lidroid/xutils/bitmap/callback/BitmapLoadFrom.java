/* Stand-in for xUtils 2 (not served): where BitmapUtils got a bitmap from (it always loads the uri). */
package com.lidroid.xutils.bitmap.callback;

/**
 * Only URI exists here, while xUtils also has MEMORY_CACHE and DISK_CACHE.
 */
public enum BitmapLoadFrom {
	URI
}
