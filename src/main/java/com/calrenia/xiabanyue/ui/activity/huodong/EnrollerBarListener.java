/*
 * Closes the enroller list screen when the bar control is tapped.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class EnrollerBarListener implements View.OnClickListener {
	final HuoDongEnrollerActivity activity;

	EnrollerBarListener(HuoDongEnrollerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
