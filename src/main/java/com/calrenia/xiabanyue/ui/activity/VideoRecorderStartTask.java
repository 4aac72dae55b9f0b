package com.calrenia.xiabanyue.ui.activity;

class VideoRecorderStartTask implements Runnable {
    final VideoRecorderActivity activity;

    VideoRecorderStartTask(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Run from the camera switch button, off the main thread.
        activity.recorderView.switchCamera();
    }
}
