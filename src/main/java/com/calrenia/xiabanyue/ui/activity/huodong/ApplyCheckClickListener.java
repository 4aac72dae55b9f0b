/*
 * Handles a click on a dialog choice in HuoDongApplyActivity. It closes the dialog, sets the
 * activity's useAlipay flag to true and shows the checked tip image, so the flag and the icon
 * always change together.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.R;

class ApplyCheckClickListener implements View.OnClickListener {
    final HuoDongApplyActivity huoDongApplyActivity;
    final Dialog dialog;

    ApplyCheckClickListener(HuoDongApplyActivity huoDongApplyActivity, Dialog dialog) {
        this.huoDongApplyActivity = huoDongApplyActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        huoDongApplyActivity.useAlipay = true;
        huoDongApplyActivity.tipImage.setImageResource(R.drawable.huodong_apply_checked);
    }
}
