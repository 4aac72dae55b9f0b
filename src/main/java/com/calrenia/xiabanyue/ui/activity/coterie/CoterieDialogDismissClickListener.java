/*
 * Closes a dialog when one of its views is tapped; only the dialog given at construction is
 * dismissed.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

class CoterieDialogDismissClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;
    final Dialog dialog;

    CoterieDialogDismissClickListener(CoterieDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
