/*
 * Handles the choice made in the image-source dialog that the publish screen's "+" tile opens.
 * Item 0 opens the multi-select image wall and item 1 launches the camera, and each result returns
 * to TrendsPublishActivity's onActivityResult under its request code.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Calendar;

final class PublishImageSourceListener implements
        AdapterView.OnItemClickListener {

    final TrendsPublishActivity activity;

    final ListDialog dialog;

    PublishImageSourceListener(TrendsPublishActivity activity,
                               ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long position) {
        // The dialog is dismissed first for every index, including out-of-range ones, which then
        // do nothing.
        dialog.dismiss();
        switch (index) {
            case 0:
                //选择照片从图片一入手
                SelectedImages.getInstance().setMultiSelect(true);
                Intent intent = new Intent(activity, ImageWallActivity.class);
                intent.putExtra("from_trends_activity", true);
                // 102 matches the activity's REQUEST_IMAGE, which rebuilds the grid from
                // SelectedImages.
                activity.startActivityForResult(intent, 102);
                break;
            case 1:
                // Without external storage the camera is not started, and photoPath keeps its
                // previous value.
                if (!StorageUtils.isSdCardAvailable()) {
                    ToastUtils.show(activity, R.string.photo_capture_no_sdcard);
                    return;
                }
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                String fileName = DateUtils.formatMillis(currentTimeMillis, "yyyyMMddhhmmss") + ".jpg";
                LogUtils.d("fileName:" + fileName);
                // The path is stored on the activity before launch because the camera writes to
                // EXTRA_OUTPUT and returns no path; handlePhotoCaptured reads it later and
                // onSaveInstanceState keeps it.
                activity.photoPath = StorageUtils.getImageTempDir(activity) + fileName;
                LogUtils.d("filePath:" + activity.photoPath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(activity.photoPath)));
                // 103 matches the activity's REQUEST_PHOTO.
                activity.startActivityForResult(intent, 103);
                break;
            default:
                break;
        }

    }

}
