/*
 * Forwards a secondary-button tap to the GiftAdapter's current listener with the row's gift. The
 * listener is read at tap time, and nothing happens while it is null.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.view.View;

import com.calrenia.xiabanyue.model.GiftModel;

class SecondaryClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final GiftModel gift;

    SecondaryClickListener(GiftAdapter adapter, GiftModel gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onSecondaryAction(gift);
    }
}
