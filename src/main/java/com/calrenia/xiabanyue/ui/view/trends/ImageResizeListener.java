/*
 * Sizes a Fresco drawee view to a fixed landscape or portrait box once its final image is known.
 * The controller calls onFinalImageSet with the decoded image's info. That info is cast to
 * ImageInfo and passed to resizeImageView, which compares width with height and writes new layout
 * parameters onto the held view. Intermediate images and failures change nothing.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lidroid.xutils.util.LogUtils;

final class ImageResizeListener extends BaseControllerListener {

    final Context context;

    final SimpleDraweeView imageView;

    ImageResizeListener(SimpleDraweeView imageView, Context context) {
        super();
        this.imageView = imageView;
        this.context = context;
    }

    public void onIntermediateInfo(String id, @Nullable ImageInfo imageInfo) {

    }

    /**
     * A null info leaves the view untouched. Example: an 800x600 image is wider than tall, so the
     * view gets 240 by 180 dp converted to pixels. A square image has equal sides, so it falls to
     * the else branch and gets 180 by 240.
     */
    public void resizeImageView(String id, @Nullable ImageInfo imageInfo,
                                @Nullable Animatable animatableIgnored) {
        if (imageInfo != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            LogUtils.d("width:" + imageInfo.getWidth() + ", height:" + imageInfo.getHeight());
            if (imageInfo.getWidth() > imageInfo.getHeight()) {
                layoutParams.width = KeyboardUtils.dpToPx(context, 240.0F);
                layoutParams.height = KeyboardUtils.dpToPx(context, 180.0F);
            } else {
                layoutParams.width = KeyboardUtils.dpToPx(context, 180.0F);
                layoutParams.height = KeyboardUtils.dpToPx(context, 240.0F);
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onFinalImageSet(
            String id,
            @Nullable Object imageInfo,
            @Nullable Animatable animatableIgnored) {
        resizeImageView(id, (ImageInfo) imageInfo, animatableIgnored);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
        onIntermediateInfo(id, (ImageInfo) imageInfo);
    }
}
