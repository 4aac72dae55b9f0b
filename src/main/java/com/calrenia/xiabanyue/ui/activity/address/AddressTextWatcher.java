/*
 * Keeps the address editor's confirm control in step with the detail field by rechecking after
 * every edit. It reads the activity's prefix, which the area picker sets, and the two callbacks
 * before and during a change do nothing.
 */
package com.calrenia.xiabanyue.ui.activity.address;

import android.text.Editable;
import android.text.TextWatcher;

class AddressTextWatcher implements TextWatcher {
	final AddressEditActivity activity;

	AddressTextWatcher(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Confirm is offered only once an area is picked and some detail is typed.
		activity.confirmView.setEnabled(activity.prefix != null && s.length() > 0);
	}
}
