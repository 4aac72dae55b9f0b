/*
 * On click, opens the image preview screen with all photos of one trends model, starting at the
 * tapped photo's index, which is fixed when the listener is built.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;

final class PhotoPreviewClickListener implements View.OnClickListener {

    final Context context;
    final int position;
    final TrendsModel model;

    PhotoPreviewClickListener(Context context, int position, TrendsModel model) {
        this.context = context;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The position is an index into the photo array sent under "urls" below.
        intent.putExtra("position", position);
        intent.putExtra("urls", model.getPhotos());
        context.startActivity(intent);
    }
}
