/*
 * Sends each of the four options of the trends screen's popup to a publishing path: a text
 * composer, an image wall, a video album or camera capture. Request codes 100, 101 and 102 let
 * TrendsActivity's result handling tell the image, video and camera returns apart. The camera
 * option stores its file path in activity.photoPath before launching, so the result handler can
 * find the photo.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.activity.VideoAlbumActivity;
import com.calrenia.xiabanyue.ui.view.popup.QuadActionPopup;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Calendar;

class TrendsPublishListener implements QuadActionPopup.QuadActionListener {

    final TrendsActivity activity;

    TrendsPublishListener(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOption() {
        Intent intent = new Intent(activity, TrendsPublishActivity.class);
        // Mode 0 with no topic key, which makes this a standalone post.
        intent.putExtra("mode", 0);
        activity.startActivity(intent);
    }

    @Override
    public void onSecondOption() {
        // The shared selection singleton is cleared so earlier picks do not carry over, then
        // multi-select is turned on.
        SelectedImages.getInstance().getSelectedPaths().clear();
        SelectedImages.getInstance().setMultiSelect(true);
        Intent publishIntent = new Intent(activity, ImageWallActivity.class);
        activity.startActivityForResult(publishIntent, 100);
    }

    @Override
    public void onThirdOption() {
        Intent intent = new Intent(activity, VideoAlbumActivity.class);
        intent.setAction("android.intent.action.chat");
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onFourthOption() {
        // Without external storage there is nowhere to write the capture file, so a toast is shown
        // and nothing is launched.
        if (!StorageUtils.isSdCardAvailable()) {
            ToastUtils.showToast(activity, R.string.input_sdcard_tips);
            return;
        }
        SelectedImages.getInstance().getSelectedPaths().clear();
        // The name is the current time formatted as yyyyMMddhhmmss with .jpg appended.
        String fileName = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddhhmmss") +
                ".jpg";
        LogUtils.d("fileName:" + fileName);
        activity.photoPath = StorageUtils.getImageTempDir(activity) + fileName;
        LogUtils.d("filePath:" + activity.photoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to this path rather than return
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.photoPath)));
        activity.startActivityForResult(intent, 102);
    }
}
