/*
 * Timer tick for video recording that advances the activity's progress counter and either stops
 * recording or asks the handler to refresh.
 */
package com.calrenia.xiabanyue.ui.activity;

import java.util.TimerTask;

class VideoRecorderTimerTask extends TimerTask {
    final VideoRecorderActivity activity;

    VideoRecorderTimerTask(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordProgress += 100;

        // Each run adds 100, so the 110th run reaches 11000 and stops recording instead of posting
        // message 200.
        if (activity.recordProgress >= 11000) {
            activity.recorderView.stopRecording(false);
        } else {
            activity.handler.sendEmptyMessage(200);
        }
    }
}
