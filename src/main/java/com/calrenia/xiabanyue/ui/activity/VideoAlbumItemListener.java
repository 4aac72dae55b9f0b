/*
 * Item click handler for the options dialog of one album video. Row 0 returns the video to the
 * caller and closes the album; rows 1 to 3 play, delete or upload it through the activity. The
 * dialog is dismissed before any action.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

class VideoAlbumItemListener implements AdapterView.OnItemClickListener {
    final VideoAlbumActivity activity;
    final ListDialog dialog;
    final VideoModel model;

    VideoAlbumItemListener(VideoAlbumActivity activity, ListDialog dialog, VideoModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();

        // Rows beyond 3 fall through with no action after the dialog closes.
        switch (position) {
            case 0:
                Intent intent = new Intent();
                // The caller reads the selected video from the "video_model" extra.
                intent.putExtra("video_model", model);

                // The result must be set before finish so the caller receives RESULT_OK with this
                // intent.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 1:
                activity.playVideo(model);
                break;
            case 2:
                activity.deleteVideo(model);
                break;
            case 3:
                activity.uploadVideo(model);
                break;
        }
    }
}
