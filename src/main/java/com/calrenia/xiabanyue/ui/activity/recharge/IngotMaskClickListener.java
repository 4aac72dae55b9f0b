/*
 * Hides the tapped view with GONE, so the overlay takes no more touches and frees its layout
 * space.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class IngotMaskClickListener implements View.OnClickListener {
	final IngotRechargeActivity activity;

	IngotMaskClickListener(IngotRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}
}
