/*
 * Cancel button for a share dialog shown from TrendsFragment. A click only dismisses the dialog it
 * was given and shares nothing.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

class ShareFragmentCancelListener  implements View.OnClickListener {
    final TrendsFragment owner;
    final Dialog dialog;
    ShareFragmentCancelListener(TrendsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
