/*
 * Default OK handler for MessageDialog when no click listener is set; it only dismisses the
 * dialog.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.view.View;

class MessageDialogDismissListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageDialogDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
