/*
 * Opens AgreementActivity on click with the same bundled agreement page, under the same filePath
 * key, that the VIP apply screen's listener passes.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.content.Intent;
import com.calrenia.xiabanyue.ui.activity.login.AgreementActivity;

class VipUpgradeAgreementListener implements View.OnClickListener {
	final VipUpgradeActivity activity;

	VipUpgradeAgreementListener(VipUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AgreementActivity.class);
		intent.putExtra("filePath", "file:///android_asset/agreement.htm");
		activity.startActivity(intent);
	}
}
