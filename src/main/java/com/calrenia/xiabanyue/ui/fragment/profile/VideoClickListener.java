/*
 * Click handler for the video thumbnail. It keeps the VideoModel chosen by
 * UserDetailFragment.showVideoEntry and passes it to playVideo when the view is tapped.
 */
package com.calrenia.xiabanyue.ui.fragment.profile;

import android.view.View;

import com.calrenia.xiabanyue.model.VideoModel;

class VideoClickListener implements View.OnClickListener {

    final UserDetailFragment fragment;
    final VideoModel video;

    VideoClickListener(UserDetailFragment fragment, VideoModel video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        fragment.playVideo(video);
    }
}
