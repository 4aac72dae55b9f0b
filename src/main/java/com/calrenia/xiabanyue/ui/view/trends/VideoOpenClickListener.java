/*
 * On click, starts the video player screen and hands it the trends model's video file under the
 * "video" extra.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.VideoPlayerActivity;

final class VideoOpenClickListener implements View.OnClickListener {

    final Context context;

    final TrendsModel model;

    VideoOpenClickListener(Context context, TrendsModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // Read from the model at click time rather than at construction, so later changes to the
        // model are picked up.
        intent.putExtra("video", model.getVideoFile());
        context.startActivity(intent);
    }

}
