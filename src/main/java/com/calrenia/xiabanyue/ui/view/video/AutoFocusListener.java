/*
 * Receives the result of the auto-focus pass the recorder view starts on each surface change, and
 * only logs whether focusing succeeded.
 */
package com.calrenia.xiabanyue.ui.view.video;

import android.hardware.Camera;

import com.lidroid.xutils.util.LogUtils;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final VideoRecorderSurfaceView recorderView;

    AutoFocusListener(VideoRecorderSurfaceView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        LogUtils.d("success:" + success);
    }
}
