/*
 * Dismisses FiltrateDialog from its cancel button without notifying filterListener.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.view.View;

class FiltrateCancelListener implements View.OnClickListener {
	final FiltrateDialog dialog;

	FiltrateCancelListener(FiltrateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
