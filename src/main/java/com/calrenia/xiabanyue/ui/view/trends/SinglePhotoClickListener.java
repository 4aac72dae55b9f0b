/*
 * On click, opens the image preview screen with only the model's first photo, shown at position 0.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;

final class SinglePhotoClickListener implements View.OnClickListener {

    final Context context;

    final TrendsModel model;

    SinglePhotoClickListener(Context context, TrendsModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("position", 0);
        // Wraps the first URL in a one-element array so the extras have the same shape as the
        // multi-photo listener's. The model must hold at least one photo.
        intent.putExtra("urls", new String[] { model.getPhotos()[0] });
        context.startActivity(intent);
    }

}
