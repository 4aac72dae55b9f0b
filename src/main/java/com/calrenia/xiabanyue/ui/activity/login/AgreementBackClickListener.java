/*
 * Click handler bound to one AgreementActivity; a tap takes the same path as the system back key,
 * so any back handling the activity overrides also applies.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.view.View;

/**
 * Back button handler; defers to the activity's onBackPressed.
 */
class AgreementBackClickListener implements View.OnClickListener {
	final AgreementActivity activity;
	AgreementBackClickListener(AgreementActivity activity){this.activity = activity;}
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
