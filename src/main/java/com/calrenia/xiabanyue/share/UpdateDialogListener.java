/*
 * Reacts to update-dialog button clicks by the status the dialog reports.
 */
package com.calrenia.xiabanyue.share;

import com.calrenia.xiabanyue.util.EventBusHolder;
import com.umeng.update.UmengDialogButtonListener;

final class UpdateDialogListener implements UmengDialogButtonListener {

	final boolean closeOnSuccess;

	UpdateDialogListener(boolean closeOnSuccess) {
		this.closeOnSuccess = closeOnSuccess;
	}

	@Override
	public void onClick(int status) {
		switch (status) {
		// Only status 6 acts, and only when closeOnSuccess is set, by posting event_close_activity
		// on the event bus.
		case 6:
			if (closeOnSuccess) {
				EventBusHolder.getInstance().post("event_close_activity");
			}
			break;
		default:
		}
	}

}
