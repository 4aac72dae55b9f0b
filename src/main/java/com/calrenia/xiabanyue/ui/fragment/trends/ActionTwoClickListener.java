/*
 * Handles the second action button: it dismisses the owning dialog, then calls onSecondAction on
 * the dialog's listener if one is set.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.view.View;

class ActionTwoClickListener implements View.OnClickListener {
    final ActionDialogFragment owner;

    ActionTwoClickListener(ActionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onSecondAction();
        }
    }
}
