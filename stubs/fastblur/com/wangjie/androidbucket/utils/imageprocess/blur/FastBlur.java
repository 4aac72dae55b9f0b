/* Stand-in for the androidbucket FastBlur (not served): a stack blur, i.e. a triangle-weighted blur of each ARGB channel run over rows, then columns. */
package com.wangjie.androidbucket.utils.imageprocess.blur;

import android.graphics.Bitmap;

public class FastBlur {

	/**
	 * Blurs with weights 1, 2, ..., radius + 1, ..., 2, 1 around each pixel (edges repeat the
	 * border pixel), on all four channels. With canReuseInBitmap and a mutable bitmap the source is
	 * blurred in place and returned; otherwise a blurred copy is returned.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
		}
		// A radius below 1 gives back the bitmap unblurred in this stub; the library's stack blur
		// returns null in that case.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] line = new int[Math.max(w, h)];
		int[] out = new int[line.length];
		for (int y = 0; y < h; y++) {
			System.arraycopy(pixels, y * w, line, 0, w);
			blurLine(line, out, w, radius);
			System.arraycopy(out, 0, pixels, y * w, w);
		}
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				line[y] = pixels[y * w + x];
			}
			blurLine(line, out, h, radius);
			for (int y = 0; y < h; y++) {
				pixels[y * w + x] = out[y];
			}
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Sliding form of the triangle sum S(i) = sum over k in [-r, r] of (r + 1 - |k|) * p(i + k):
	 * S(i + 1) = S(i) + ahead(i) - behind(i), with ahead(i) = p(i + 1) + ... + p(i + r + 1) and
	 * behind(i) = p(i - r) + ... + p(i); both sums slide by one pixel per step.
	 */
	private static void blurLine(int[] src, int[] dst, int n, int r) {
		int div = (r + 1) * (r + 1);
		// All four channels are blurred here, alpha included (shift 24), whereas the library keeps
		// each pixel's alpha and blurs only red, green and blue.
		for (int shift = 0; shift <= 24; shift += 8) {
			long sum = 0;
			long ahead = 0;
			long behind = 0;
			for (int k = -r; k <= r; k++) {
				sum += (long) (r + 1 - Math.abs(k)) * channel(src, n, k, shift);
			}
			for (int k = 1; k <= r + 1; k++) {
				ahead += channel(src, n, k, shift);
			}
			for (int k = -r; k <= 0; k++) {
				behind += channel(src, n, k, shift);
			}
			for (int i = 0; i < n; i++) {
				int value = (int) ((sum + div / 2) / div);
				dst[i] = (shift == 0 ? 0 : dst[i]) | (value << shift);
				sum += ahead - behind;
				ahead += channel(src, n, i + r + 2, shift) - channel(src, n, i + 1, shift);
				behind += channel(src, n, i + 1, shift) - channel(src, n, i - r, shift);
			}
		}
	}

	private static int channel(int[] src, int n, int i, int shift) {
		return (src[i < 0 ? 0 : (i >= n ? n - 1 : i)] >> shift) & 0xff;
	}
}
