/*
 * Handles a click by dismissing the dialog it was constructed with, and takes no other action.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final HuoDongDetailActivity huoDongDetailActivity;
    final Dialog dialog;

    DismissDialogClickListener2(HuoDongDetailActivity huoDongDetailActivity, Dialog dialog) {
        this.huoDongDetailActivity = huoDongDetailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
