/*
 * Forwards a tap on a grid image to the adapter's listener as a preview request for the position
 * captured when the cell was bound. It does nothing while the listener is unset.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.view.View;

class ImagePreviewClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ImagePreviewClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPreview(position);
        }
    }
}
