/*
 * Opens the update dialog when a check finds a new version and ignores every other status.
 */
package com.calrenia.xiabanyue.share;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResponseListener implements UmengUpdateListener {

	final Context context;

	UpdateResponseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			// updateInfo from the agent is passed straight into the dialog it shows.
			UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			break;
		default:
		}
	}

}
