/*
 * Turns each update-check result into feedback: a dialog for a new version, or a short toast for
 * up to date, no Wi-Fi or timeout.
 */
package com.calrenia.xiabanyue.share;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateToastListener implements UmengUpdateListener {

	final Context context;

	UpdateToastListener(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			break;
		case 1: // has no update
			// Toasts are short and use the context given to the constructor.
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(context, "检查更新超时", Toast.LENGTH_SHORT).show();
			break;
		// Any other status code gets no feedback at all.
		default:
		}
	}

}
