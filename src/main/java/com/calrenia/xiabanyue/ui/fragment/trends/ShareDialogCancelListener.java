/*
 * Cancel button for a share dialog shown from UserTrendsFragment. A click only dismisses the
 * dialog it was given and shares nothing.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
    final UserTrendsFragment owner;
    final Dialog dialog;

    ShareDialogCancelListener(UserTrendsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
