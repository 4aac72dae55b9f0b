/*
 * After preparation, tells the view's optional listener, copies the video size into the view, and
 * for a non-zero size requests a new layout and auto-starts when that is enabled.
 */
package com.calrenia.xiabanyue.ui.view.video;

import android.media.MediaPlayer;

import com.lidroid.xutils.util.LogUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayerSurfaceView playerView;

    VideoPreparedListener(VideoPlayerSurfaceView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (playerView.videoCompletionListener != null) {
            playerView.videoCompletionListener.onPrepared();
        }
        playerView.videoWidth = mediaPlayer.getVideoWidth();
        playerView.videoHeight = mediaPlayer.getVideoHeight();
        // A zero width or height, as for content with no video track, skips both the relayout and
        // the auto start.
        if (playerView.videoWidth != 0 && playerView.videoHeight != 0) {
            LogUtils.d("Video => width:" + playerView.videoWidth + ", height:" + playerView.videoHeight);
            // 获取到了视频的宽高
            playerView.requestLayout();
            if (playerView.autoStart) {
                playerView.mediaPlayer.start();
            }
        }
    }

}
