/*
 * Help button of IngotRechargeActivity that looks up the overlay by R.id.mask on every tap.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import com.calrenia.xiabanyue.R;

class IngotHelpClickListener implements View.OnClickListener {
	final IngotRechargeActivity activity;

	IngotHelpClickListener(IngotRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shows the help mask again; a tap on it hides it.
		View mask = activity.findViewById(R.id.mask);
		mask.setVisibility(View.VISIBLE);
		// A new listener is set on each show and replaces the previous one, so only one is ever
		// attached.
		mask.setOnClickListener(new IngotMaskClickListener(activity));
	}
}
