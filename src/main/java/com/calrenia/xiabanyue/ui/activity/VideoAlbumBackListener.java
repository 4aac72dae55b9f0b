/*
 * Click handler that sends a view click to the video album activity's back navigation via
 * onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class VideoAlbumBackListener implements View.OnClickListener {
    final VideoAlbumActivity activity;

    VideoAlbumBackListener(VideoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
