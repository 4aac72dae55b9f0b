/*
 * Click handler that opens ImagePreviewActivity for one post image. The preview reads a "urls"
 * array, so the single URL is wrapped in a one-element array before the activity starts.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.photo.ImagePreviewActivity;

class ImagePreviewListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final String imageUrl;

    ImagePreviewListener(PostDetailActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.setAction("intent.action.from.conversation");
        intent.putExtra("urls", new String[]{imageUrl});
        activity.startActivity(intent);
    }
}
