/*
 * Long-click handler bound to one pager page's position; it passes the adapter's string at that
 * position to the adapter's OnLongPressListener when one is set.
 */
package com.calrenia.xiabanyue.photo;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;

class PhotoLongPressListener implements View.OnLongClickListener {

    final PhotoPagerAdapter adapter;
    final int position;

    PhotoLongPressListener(PhotoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onLongPress(adapter.paths[position]);
            LogUtils.d("onLongClickListener path =====================" + adapter.paths[position]);
        }
        // Returns true even when no listener is set, consuming the long press so no regular click
        // follows it.
        return true;
    }
}
