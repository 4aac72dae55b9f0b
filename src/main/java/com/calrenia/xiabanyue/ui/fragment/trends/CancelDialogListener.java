/*
 * Dismisses the dialog passed in at construction whenever the view it is attached to is clicked,
 * and takes no other action.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final TrendsListFragment fragment;
    final Dialog dialog;

    CancelDialogListener(TrendsListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
