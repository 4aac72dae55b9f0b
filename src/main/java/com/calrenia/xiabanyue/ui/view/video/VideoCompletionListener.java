/*
 * When playback ends, frees the player view's media player first and then tells the view's
 * optional completion listener, so that listener runs after the release.
 */
package com.calrenia.xiabanyue.ui.view.video;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayerSurfaceView playerView;

    VideoCompletionListener(VideoPlayerSurfaceView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playerView.releaseMediaPlayer();
        if (playerView.videoCompletionListener != null) {
            playerView.videoCompletionListener.onPlaybackCompleted();
        }
    }

}
