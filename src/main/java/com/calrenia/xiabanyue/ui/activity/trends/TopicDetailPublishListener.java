/*
 * Sends each of the four choices in the topic detail action dialog to a publishing screen: a text
 * composer, an image wall, a video album or the camera. The image, video and camera choices start
 * activities for result with request codes 100, 101 and 102, so the activity's result handling can
 * tell those returns apart by code. The camera choice stores its target file in activity.photoPath
 * before launching, which gives the result handler a place to find the captured picture.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.activity.VideoAlbumActivity;
import com.calrenia.xiabanyue.ui.fragment.trends.ActionDialogFragment;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Calendar;

class TopicDetailPublishListener implements ActionDialogFragment.ActionListener {

    final TopicDetailActivity activity;

    TopicDetailPublishListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstAction() {
        Intent publishIntent = new Intent(activity, TrendsPublishActivity.class);
        // Mode 0 plus the activity's topicKey go to the composer, which is the only thing
        // separating this launch from a plain publish.
        publishIntent.putExtra("mode", 0);
        publishIntent.putExtra("topic_key", activity.topicKey);
        activity.startActivity(publishIntent);
    }

    @Override
    public void onSecondAction() {
        // SelectedImages is a shared singleton, so paths left from an earlier pick are cleared
        // before the image wall opens in multi-select mode.
        SelectedImages.getInstance().getSelectedPaths().clear();
        SelectedImages.getInstance().setMultiSelect(true);
        Intent publishIntent = new Intent(activity, ImageWallActivity.class);
        publishIntent.putExtra("from_trends_activity", true);
        activity.startActivityForResult(publishIntent, 100);
    }

    @Override
    public void onThirdAction() {
        Intent intent = new Intent(activity, VideoAlbumActivity.class);
        intent.setAction("android.intent.action.chat");
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onFourthAction() {
        // Without external storage there is nowhere to write the capture file, so a toast is shown
        // and nothing is launched.
        if (!StorageUtils.isSdCardAvailable()) {
            ToastUtils.showToast(activity, R.string.input_sdcard_tips);
            return;
        }
        SelectedImages.getInstance().getSelectedPaths().clear();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time formatted as yyyyMMddhhmmss with .jpg appended, which
        // gives a fourteen-digit name.
        String fileName = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddhhmmss") +
                ".jpg";
        LogUtils.d("fileName:" + fileName);
        activity.photoPath = StorageUtils.getImageTempDir(activity) + fileName;
        LogUtils.d("filePath:" + activity.photoPath);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file rather than return
        // a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.photoPath)));
        activity.startActivityForResult(intent, 102);
    }
}
