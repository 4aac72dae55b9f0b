/*
 * Builds timestamped video paths, writes a JPEG thumbnail beside a video, picks a camera preview
 * size, reads a video's duration and finds front or back camera ids. The methods share no state.
 * getVideoFilePath yields a name ending in .mp4, and saveVideoThumbnail derives its .jpg name from
 * that suffix, so the two fit together.
 */
package com.calrenia.xiabanyue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraUtils {
    public static String getVideoFilePath(String externalDir) {
        // externalDir is joined without a separator, so it must end with one, as the StorageUtils
        // directory getters' paths do. The timestamp has one-second resolution, so two calls in
        // the same second return the same path.
        String fileName = "V_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
        return externalDir + fileName;
    }

    public static void saveVideoThumbnail(String filePath) {
        try {
            // MINI_KIND asks for the smaller thumbnail, and a null result means nothing is
            // written. Exceptions are printed and swallowed, so callers get no failure signal.
            Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (videoThumbnail != null) {
                // The JPEG goes beside the video under the same name, with .jpg in place of .mp4,
                // at quality 50.
                String saveJPGPic = filePath.replace(".mp4", ".jpg");
                File savePictureFile = new File(saveJPGPic);
                savePictureFile.createNewFile();
                FileOutputStream savePTO = new FileOutputStream(savePictureFile);
                videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 50,
                        savePTO);
                savePTO.flush();
                savePTO.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        Camera.Size optimalSize = null;
        // Sizes are matched in two passes. First, only sizes whose width/height ratio is within
        // 0.1 of w/h qualify, and the one with height closest to h wins. For a 1280x720 target
        // (1.778), 640x480 (1.333) is skipped and 1280x720 (diff 0) beats 1920x1080 (diff 360).
        // The strict test keeps the earlier size on ties.
        double ratio = (double) w / (double) h;
        if (sizes == null)
            return null;
        double minDiff = Double.MAX_VALUE;
        LogUtils.i("Supported size:");
        for (Camera.Size size : sizes) {
            LogUtils.i("Size=> width:" + size.width + ", height:" + size.height);
            double thisRatio = (double) size.width / size.height;
            if (Math.abs(thisRatio - ratio) > 0.1)
                continue;

            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        // If no size matched the ratio, fall back to the nearest height alone. An empty list still
        // returns null.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    public static long getVideoDuration(Context context, String filePath) {
        // Stays 0 when the file can't be read or has no duration tag. Otherwise it holds the
        // METADATA_KEY_DURATION value in milliseconds.
        long duration = 0;
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            Uri videoUri = Uri.fromFile(new File(filePath));
            metadataRetriever.setDataSource(context, videoUri);
            String METADATA_KEY_DURATION = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(METADATA_KEY_DURATION);
            LogUtils.d("Duration of video:" + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static int findFrontCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int findBackCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCameraId(int facing) {
        // 找到指定朝向摄像头的ID，找不到返回-1
        int numberOfCameras = Camera.getNumberOfCameras();
        // The first matching id in index order is returned, or -1 if no camera has the requested
        // facing.
        int facingId = -1;

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                facingId = i;
                break;
            }
        }

        return facingId;
    }
}
