/*
 * Click handler that closes the dialog it was built with; the dialog is fixed at construction, so
 * each instance serves one dialog.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final HuoDongApplyActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(HuoDongApplyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
