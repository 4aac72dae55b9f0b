/*
 * Closes the owning action dialog when its view is clicked, and notifies no ActionListener.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.view.View;

class ActionCancelClickListener implements View.OnClickListener {
    final ActionDialogFragment owner;
    ActionCancelClickListener(ActionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
