package com.calrenia.xiabanyue.ui.activity;

class VideoRecorderStartTask implements Runnable {
    final VideoRecorderActivity activity;

    VideoRecorderStartTask(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps startRecording in a Runnable so it can be posted or scheduled.
        activity.recorderView.startRecording();
    }
}
