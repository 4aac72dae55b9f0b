/* Stand-in for the Umeng update SDK (not served, no update server here): every check reports "no update" (status 1). */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	/** The check settings below change nothing: with no update ever found there is nothing to download or pop up. */
	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** The update dialog is never shown, so its buttons are never reported. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		forceUpdate(context);
	}

	/** Reports on the main looper, where the listeners show their toasts. */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	/** Only reached with an update, which the stand-in never reports. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
