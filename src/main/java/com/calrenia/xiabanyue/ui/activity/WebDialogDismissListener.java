/*
 * Click handler that dismisses the dialog it was built with; the activity reference is kept but
 * not used on click.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.Dialog;
import android.view.View;

class WebDialogDismissListener implements View.OnClickListener {
    final WebActivity activity;
    final Dialog dialog;

    WebDialogDismissListener(WebActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
