/*
 * Runnable that turns local image paths into one upload: each path is decoded to a sampled bitmap,
 * encoded as Base64, and collected in a JSON array. The array is passed with the activity's
 * handler to the picture API, which reports back through that handler.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.graphics.Bitmap;

import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.util.ImageUtils;

import org.json.JSONArray;

class PictureUploadTask implements Runnable {
    final UserPictureActivity activity;
    final String[] urls;

    PictureUploadTask(UserPictureActivity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public void run() {
        JSONArray base64Array = new JSONArray();

        // The array keeps input order, so urls[0] becomes element 0; an empty urls array still
        // sends an empty array.
        for (int i = 0; i < urls.length; i++) {
            Bitmap image = ImageUtils.decodeSampledBitmap(urls[i]);
            String base64Image = ImageUtils.toBase64(image);

            base64Array.put(base64Image);
        }

        PictureApi.getInstance().createCommunityBlog(base64Array, activity.handler);
    }
}
