/*
 * Dismisses the dialog passed in at construction whenever the view it is attached to is clicked.
 * The share dialog of TrendsListFragment2 attaches it to its cancel button.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final TrendsListFragment2 fragment;
    final Dialog dialog;

    CancelDialogClickListener(TrendsListFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
