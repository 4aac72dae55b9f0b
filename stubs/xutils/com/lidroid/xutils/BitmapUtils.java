/* Stand-in for xUtils 2 (not served): loads http(s) and file images off the main thread, written from the app's calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** Shows the image of uri in the container (ImageView bitmap, otherwise background). */
	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/**
	 * Decodes uri (http://, https://, file:// or a plain path), scaled down to about the screen
	 * size, on a background thread; the result is delivered on the main thread.
	 */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Every call loads and decodes again, with no memory or disk cache and nothing that
		// cancels an earlier load for the same container; xUtils caches bitmaps and ties one load
		// task to each view.
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(read(uri), metrics.widthPixels, metrics.heightPixels);
				} catch (IOException e) {
					Log.w("BitmapUtils", "cannot load " + uri, e);
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						deliver(container, uri, result, callBack);
					}
				});
			}
		});
	}

	private static <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			if (bitmap != null) {
				callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
			} else {
				callBack.onLoadFailed(container, uri, null);
			}
		} else if (bitmap != null) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageBitmap(bitmap);
			} else {
				container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
			}
		}
	}

	private static byte[] read(String uri) throws IOException {
		InputStream in;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				throw new IOException("HTTP " + code + " for " + uri);
			}
			in = connection.getInputStream();
		} else {
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			in = new FileInputStream(path);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Decodes with the largest power-of-two sample size that keeps both sides at least the target. */
	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
