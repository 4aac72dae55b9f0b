/*
 * Click handler that ConfirmDialog puts on its cancel button when no negative listener is set; it
 * only dismisses.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.view.View;

class ConfirmDialogDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmDialogDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
