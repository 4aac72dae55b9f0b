/*
 * Click handler that ExchangeDialog puts on its cancel button; it only dismisses the dialog.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.view.View;

class ExchangeDialogDismissListener implements View.OnClickListener {
    final ExchangeDialog dialog;

    ExchangeDialogDismissListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
