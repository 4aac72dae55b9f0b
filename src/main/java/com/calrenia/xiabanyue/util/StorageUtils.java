/*
 * Resolves the app's image and video directories. It uses xiabanyue/ under external storage when
 * that is mounted writable and the app cache directory otherwise. Each getter creates its
 * directory if absent and returns a path ending in a slash, ready for a file name to be appended.
 */
package com.calrenia.xiabanyue.util;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class StorageUtils {
    public static String getImageCacheDir(Context context){
        String targetPath = null;
        if (StorageUtils.isSdCardAvailable()) {
            targetPath = Environment.getExternalStorageDirectory().getPath() + "/xiabanyue/image/";
        } else {
            targetPath = context.getCacheDir().getPath() + "image/";
        }
        File targetDir = new File(targetPath);
        // The mkdirs result is ignored, so the path is returned even if creation fails.
        if (!targetDir.exists())
            targetDir.mkdirs();

        return targetPath;
    }


    public static boolean isSdCardAvailable() {
        String sdStatus = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available. Read-only, shared or removed media all return
        // false after logging the state.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用

            if(sdStatus.equals(Environment.MEDIA_REMOVED))
                LogUtils.d("SD卡已经移除或不存在");
            else if(sdStatus.equals(Environment.MEDIA_SHARED))
                LogUtils.d("SD卡正在使用中");
            else if(sdStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
                LogUtils.d("SD卡只能读，不能写");
            else
                LogUtils.d("SD卡已经移除或不存在");

            return false;
        }
        return true;
    }

    public static String getVideoAlbumDir(Context context) {
        String targetPath = null;
        if (StorageUtils.isSdCardAvailable()) {
            targetPath = Environment.getExternalStorageDirectory().getPath() + "/xiabanyue/video/album/";
        } else {
            targetPath = context.getCacheDir().getPath() + "video/album/";
        }
        File targetDir = new File(targetPath);
        if (!targetDir.exists())
            targetDir.mkdirs();

        return targetPath;
    }

    public static String getVideoTempDir(Context context) {
        String targetPath = null;

        if (StorageUtils.isSdCardAvailable()) {
            targetPath = Environment.getExternalStorageDirectory().getPath() + "/xiabanyue/video/temp/";
        } else {
            targetPath = context.getCacheDir().getPath() + "video/temp/";
        }

        File targetDir = new File(targetPath);
        if (!targetDir.exists())
            targetDir.mkdirs();

        return targetPath;
    }

    public static String getImageTempDir(Context context) {
        String targetPath = null;
        if (StorageUtils.isSdCardAvailable()) {
            targetPath = Environment.getExternalStorageDirectory().getPath() + "/xiabanyue/image/temp/";
        } else {
            targetPath = context.getCacheDir().getPath() + "image/temp/";
        }

        File targetDir = new File(targetPath);
        if (!targetDir.exists())
            targetDir.mkdirs();

        return targetPath;
    }
}
