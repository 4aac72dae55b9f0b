/*
 * Receives the bitmap that BitmapUtils loads for the save option and writes it as a JPEG at
 * quality 100 under a random UUID name in the app's image cache directory. A toast reports success
 * with that directory, or reports failure.
 */
package com.calrenia.xiabanyue.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

class SaveImageCallback extends BitmapLoadCallBack<View> {

    final SaveOptionClickListener listener;

    SaveImageCallback(SaveOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // A null bitmap ends the callback with no file and no message.
        if(bitmap != null) {
            String filename = UUID.randomUUID().toString() + ".jpg";
            // The name is joined by plain concatenation, so the cache directory string must end
            // with a separator, e.g. ".../images/" + "<uuid>.jpg".
            File file = new File(StorageUtils.getImageCacheDir(listener.activity) + filename);
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                ToastUtils.show(listener.activity, "图片已保存至" + StorageUtils.getImageCacheDir(listener.activity) + "文件夹");
            } catch(Exception e) {
                ToastUtils.show(listener.activity, "图片保存失败");
            }
        }
    }

    @Override
    public void onLoadFailed(View view, String url, Drawable drawable) {
        ToastUtils.show(listener.activity, "图片保存失败");
    }
}
