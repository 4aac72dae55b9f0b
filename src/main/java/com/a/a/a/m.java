/*
 * Assembles and returns a p built from a d over a "volley" folder in the app cache directory and
 * an a_2 wrapping a g, calling a() on it first; when no g is passed, h is used on API 9 and later,
 * otherwise e over AndroidHttpClient.
 */
package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.a.p;

import java.io.File;

public class m {

	public static p a(Context context) {
		return a(context, null);
	}

	public static p a(Context context, g stack) {
		File cacheDir = new File(context.getCacheDir(), "volley");

		// Fallback user agent for when the package lookup fails; only the pre-9 branch below uses
		// it.
		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (stack == null) {
			if (Build.VERSION.SDK_INT >= 9) {
				stack = new h();
			} else {
				stack = new e(
						AndroidHttpClient.newInstance(userAgent));
			}
		}

		a_2 network = new a_2(stack);
		p queue = new p(new d(cacheDir),
				network);
		queue.a();

		return queue;
	}
}
