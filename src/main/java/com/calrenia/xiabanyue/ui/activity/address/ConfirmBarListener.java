/*
 * Closes the address editor when the bar control is tapped; no result is set here.
 */
package com.calrenia.xiabanyue.ui.activity.address;

import android.view.View;

class ConfirmBarListener implements View.OnClickListener {
	final AddressEditActivity activity;

	ConfirmBarListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
