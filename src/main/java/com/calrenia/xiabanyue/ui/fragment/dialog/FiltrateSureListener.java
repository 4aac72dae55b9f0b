/*
 * Dismisses FiltrateDialog on OK. It notifies the callback with null only when a filter changed
 * and a callback is set.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.view.View;

class FiltrateSureListener implements View.OnClickListener {
	final FiltrateDialog dialog;

	FiltrateSureListener(FiltrateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if (dialog.changed && dialog.filterListener != null) {
			dialog.filterListener.onSelected(null);
		}

	}
}
