/*
 * Bound to one gift's view, so a click asks the gift-sending activity to send exactly that gift
 * model.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.model.GiftModel;

class SendGiftItemListener implements View.OnClickListener {
    final SendGiftActivity activity;
    final GiftModel gift;

    SendGiftItemListener(SendGiftActivity activity, GiftModel gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        activity.sendGift(gift);
    }
}
