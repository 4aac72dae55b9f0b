/*
 * On click, opens the image preview screen on a caller-supplied URL array at a given index, with
 * no trends model involved.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.photo.ImagePreviewActivity;

final class UrlsPreviewClickListener implements View.OnClickListener {

    final Context context;
    final int position;

    final String[] urls;

    UrlsPreviewClickListener(Context context, int position, String[] urls) {
        this.context = context;
        this.position = position;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("position", position);
        // The position should index into this array, and both are fixed when the listener is
        // constructed.
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }

}
