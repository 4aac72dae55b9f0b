/*
 * Mirrors the checked handler: it closes the dialog, sets the activity's useAlipay flag to false
 * and shows the unchecked tip image, so the flag and the icon stay consistent.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.R;

class ApplyUncheckClickListener implements View.OnClickListener {
    final HuoDongApplyActivity huoDongApplyActivity;
    final Dialog dialog;

    ApplyUncheckClickListener(HuoDongApplyActivity huoDongApplyActivity, Dialog dialog) {
        this.huoDongApplyActivity = huoDongApplyActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        huoDongApplyActivity.useAlipay = false;
        huoDongApplyActivity.tipImage.setImageResource(R.drawable.huodong_apply_unchecked);
    }
}
