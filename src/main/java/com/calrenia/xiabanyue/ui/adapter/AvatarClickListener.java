/*
 * Forwards a tap on a gift row's avatar to the GiftAdapter's current listener, passing the gift
 * that row was built for. The listener is read at tap time, so one set later still receives the
 * tap.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.view.View;

import com.calrenia.xiabanyue.model.GiftModel;

class AvatarClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final GiftModel gift;

    AvatarClickListener(GiftAdapter adapter, GiftModel gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onAvatarClick(gift);
    }
}
