/*
 * Checkbox click handler for one grid cell that forwards the cell's holder and path to the
 * adapter's OnItemSelectListener, doing nothing while none is set; that listener then changes the
 * shared selection.
 */
package com.calrenia.xiabanyue.photo;

import android.view.View;

class SelectClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final ImageGridAdapter.GridViewHolder holder;
    final String path;

    SelectClickListener(ImageGridAdapter adapter, ImageGridAdapter.GridViewHolder holder, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if(adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(holder, path);
        }
    }
}
