/*
 * Forwards a tap on a cell's delete icon to the adapter's listener as a removal of the position
 * captured at bind time. If no listener is set, the tap is ignored.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.view.View;

class ImageRemoveClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ImageRemoveClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRemove(position);
        }
    }

}
