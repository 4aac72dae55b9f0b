/*
 * Handles media player errors for the player view by taking no action and returning false, which
 * marks the error as unhandled.
 */
package com.calrenia.xiabanyue.ui.view.video;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayerSurfaceView playerView;

    VideoErrorListener(VideoPlayerSurfaceView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }

}
