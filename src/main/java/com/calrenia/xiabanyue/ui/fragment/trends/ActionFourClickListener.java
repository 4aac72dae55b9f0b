/*
 * Handles the fourth action button: it dismisses the owning dialog, then calls onFourthAction on
 * the dialog's listener if one is set.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.view.View;

class ActionFourClickListener implements View.OnClickListener {
    final ActionDialogFragment owner;
    ActionFourClickListener(ActionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onFourthAction();
        }
    }
}
