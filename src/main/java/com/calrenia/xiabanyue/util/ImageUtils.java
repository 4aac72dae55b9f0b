/*
 * Shrinks and encodes bitmaps. decodeSampledBitmap subsamples a file so the long side is near 480
 * (landscape) or 800 (portrait) pixels. It then passes the result to compressToLimit, which
 * re-encodes as JPEG until it fits about 100 KB. bitmapToBase64 and toBase64 turn a bitmap into a
 * Base64 JPEG string, and saveBitmapToFile writes one to a timestamped file.
 */
package com.calrenia.xiabanyue.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lidroid.xutils.util.IOUtils;
import com.rt.BASE64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static Bitmap decodeSampledBitmap(String imageFile){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(imageFile, options);

        int scaleWidth = options.outWidth;
        int scaleHeight = options.outHeight;
        int scaleFactor = 1;
        // Landscape images are limited by width 480 and portrait ones by height 800, using the
        // truncated ratio. 1920x1080 gives factor 4 (480x270) and 1080x1920 gives 2 (540x960).
        // Square images and those already within bounds keep factor 1.
        if(scaleWidth > scaleHeight){
            if(scaleWidth > 480){
                float widthScaleFactor = options.outWidth / 480.0f;
                scaleFactor = (int)widthScaleFactor;
            }
        } else if(scaleWidth < scaleHeight){
            if(scaleHeight > 800){
                float heightScaleFactor = options.outHeight / 800.0f;
                scaleFactor = (int)heightScaleFactor;
            }
        }

        // Final check - 保证最小的scaleFactor为1
        if(scaleFactor <= 0)
            scaleFactor = 1;

        options.inSampleSize = scaleFactor;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile, options);

        return compressToLimit(bitmap);
    }

    public static Bitmap compressToLimit(Bitmap bitmap) {
        //设置图片大小不超过100KB
        Bitmap bm = null;
        ByteArrayInputStream isBm = null;
        try
        {
            // Starts at quality 100, and each pass still at 101 KB or more (integer KB) re-encodes
            // 10 points lower. The first pass repeats quality 100 because options is lowered only
            // after use. The bitmap is re-decoded from the final JPEG, so it carries JPEG
            // artefacts. Any exception returns null.
            int options = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }

            isBm = new ByteArrayInputStream(baos.toByteArray());
            bm = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        }
        catch (Exception e)
        {
        } finally{
            IOUtils.closeQuietly(isBm);
        }

        return bm;
    }

    public static String bitmapToBase64(Bitmap bitmap, boolean recycled){
        if(bitmap == null)
            return null;

        String base64Format = null;
        // 将Bitmap转换成base64格式的字符串
        BASE64Encoder encoder = new BASE64Encoder();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always encodes as JPEG at quality 90. With recycled true, the input bitmap can't be used
        // after this call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        base64Format = encoder.encode(appicon);
        // 回收Bitmap
        if(recycled)
            bitmap.recycle();

        return base64Format;
    }

    public static String toBase64(Bitmap bitmap){
        return bitmapToBase64(bitmap,false);
    }

    /**
     * Writes the bitmap as a JPEG under xiabanyue/image/temp/ on the SD card, or in the temp
     * directory without one, and returns the file path (null when writing fails).
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        File dir = StorageUtils.isSdCardAvailable()
                ? new File(Environment.getExternalStorageDirectory(), "xiabanyue/image/temp")
                : new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        // Files are named by millisecond timestamp. A failed mkdirs isn't checked and shows up as
        // the IOException below, which returns null.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
