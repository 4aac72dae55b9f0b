/*
 * Handles a confirm dialog's button by closing the dialog and then finishing the fill-info
 * activity.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;

class DialogCancelFinishListener implements View.OnClickListener  {
    final FillInfoActivity activity;
    final ConfirmDialog dialog;
    DialogCancelFinishListener(FillInfoActivity activity, ConfirmDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog before its host activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
