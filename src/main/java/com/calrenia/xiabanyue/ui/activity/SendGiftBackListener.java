/*
 * Sends a click on the gift-sending screen's back control to the activity's standard back
 * handling.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class SendGiftBackListener implements View.OnClickListener {
    final SendGiftActivity activity;

    SendGiftBackListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
