/*
 * Starts an update check through UmengUpdateAgent, with toast feedback or a dialog flow.
 */
package com.calrenia.xiabanyue.share;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

public class UpdateHelper {

	public static void checkForUpdate(Context context) {
		// Auto popup is off so UpdateToastListener decides what to show; forceUpdate then runs the
		// check.
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UpdateToastListener(context));
		UmengUpdateAgent.forceUpdate(context);
	}

	public static void checkUpdateWithDialog(boolean closeOnSuccess, Context context) {
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Here a found update opens the dialog via UpdateResponseListener, and its button clicks
		// go to UpdateDialogListener.
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(context));
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(closeOnSuccess));
		UmengUpdateAgent.update(context);
	}

}
