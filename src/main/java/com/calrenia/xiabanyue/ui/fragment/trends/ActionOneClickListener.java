/*
 * Handles the first action button: it dismisses the owning dialog, then calls onFirstAction on the
 * dialog's listener if one is set.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.view.View;

class ActionOneClickListener implements View.OnClickListener {
    final ActionDialogFragment owner;
    ActionOneClickListener(ActionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onFirstAction();
        }
    }
}
