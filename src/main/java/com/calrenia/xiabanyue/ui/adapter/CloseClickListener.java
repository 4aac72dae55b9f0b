/*
 * Forwards a close tap to the GiftAdapter's current listener and does nothing while none is set.
 * GiftAdapter passes the row's open layout as itemView, not the whole row.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final View itemView;

    CloseClickListener(GiftAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null)
            adapter.listener.OnClickClose(itemView);
    }
}
