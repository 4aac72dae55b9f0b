/*
 * Forwards a click on the refresh control to the gift activity's onEmptyClick, passing the clicked
 * view along.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class SendGiftRefreshListener implements View.OnClickListener {
    final SendGiftActivity activity;

    SendGiftRefreshListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onEmptyClick(v);
    }
}
