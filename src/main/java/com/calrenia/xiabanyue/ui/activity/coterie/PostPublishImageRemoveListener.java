/*
 * Removes one picked image from the post draft and brings the counter and layout back in line.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class PostPublishImageRemoveListener implements View.OnClickListener {

    final PostPublishActivity activity;
    final View imageView;

    PostPublishImageRemoveListener(PostPublishActivity activity, View imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        activity.imageContainer.removeView(imageView);
        activity.imageContainer.measure(0, 0);
        // The view's tag must be the image's path string, since it is the key removed from
        // imagePaths.
        activity.imagePaths.remove((String) imageView.getTag());
        // Example: removing a child so that 9 remain passes this check and shows the add button
        // again.
        if (activity.imageContainer.getChildCount() <= 9) {
            activity.addImageButton.setVisibility(View.VISIBLE);
        }
        // imageCount is resynced from imagePaths before the count text and gravity are updated.
        activity.imageCount = activity.imagePaths.size();
        activity.updateCountText();
        activity.updateContainerGravity();
    }
}
