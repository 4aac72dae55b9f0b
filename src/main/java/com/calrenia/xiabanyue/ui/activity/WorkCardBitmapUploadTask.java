/*
 * Work card upload step: it decodes the image at the activity's imagePath, converts it to Base64
 * and sends it with saveWorkCard, with the reply going to the activity's handler.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.graphics.Bitmap;

import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.util.ImageUtils;

class WorkCardBitmapUploadTask implements Runnable {

    final WorkCardBindActivity activity;

    WorkCardBitmapUploadTask(WorkCardBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Bitmap bitmap = ImageUtils.decodeSampledBitmap(activity.imagePath);
        String base64 = ImageUtils.toBase64(bitmap);
        PictureApi.getInstance().saveWorkCard(base64, activity.handler);
        // The bitmap is recycled only after encoding, which needs it; the null check covers a
        // failed decode.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
