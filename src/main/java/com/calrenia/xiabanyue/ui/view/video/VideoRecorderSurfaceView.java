/*
 * Shows a camera preview on a surface view and records it to a file with MediaRecorder under a
 * 480p profile. The constructor builds the profile and registers for surface callbacks.
 * surfaceCreated opens the back camera, and switchCamera reopens the other facing. startRecording
 * hands the unlocked camera to a new recorder, and stopRecording or surfaceDestroyed tears
 * everything down. The camera, recorder and recording flag are shared across these steps.
 * setOnRecordListener must be called before any of them, since the listener is invoked directly.
 */
package com.calrenia.xiabanyue.ui.view.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calrenia.xiabanyue.util.CameraUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class VideoRecorderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // 视频录制的配置CamcorderProfile
    private CamcorderProfile camcorderProfile;

    // 摄像机
    private Camera camera;

    // 视频录制工具类
    private MediaRecorder mediaRecorder;

    // 预览，显示视频内容
    private SurfaceHolder surfaceHolder;

    // 视频录制相关的的信息监听
    private OnRecordListener recordListener;

    // 预览的大小
    private Camera.Size previewSize;

    // 视频录制文件路径
    private String videoPath;

    // 通过旋转控制摄像头显示内容
    private final int cameraRotation = 90;

    // 是否前置摄像头
    private boolean frontCamera = false;

    // 是否正在录像
    private boolean recording = false;

    public VideoRecorderSurfaceView(Context context) {
        this(context, null);
    }

    public VideoRecorderSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecorderSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureProfile();
    }

    /**
     * Releases the current camera, then looks up the id for the requested facing. Any other
     * facing, or a negative id, leaves no camera open. On success it flips frontCamera instead of
     * deriving it from facing, which relies on switchCamera always asking for the opposite side.
     */
    private void openCamera(int facing) {
        releaseCamera();
        int cameraId = -1;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == facing) {
            // 获取前置摄像头
            cameraId = CameraUtils.findFrontCameraId();
            LogUtils.d("Find front camera, cameraId:" + cameraId);
        } else if (Camera.CameraInfo.CAMERA_FACING_BACK == facing) {
            cameraId = CameraUtils.findBackCameraId();
            LogUtils.d("Find back camera, cameraId:" + cameraId);
        }
        if (cameraId >= 0) {
            startPreview(cameraId);
            frontCamera = !frontCamera;
            recordListener.onCameraSwitched(frontCamera);
        }
    }

    /**
     * Does nothing while the holder has no surface. A failure in Camera.open goes to the record
     * listener, while failures inside setupCameraPreview are only printed there.
     */
    private void startPreview(int cameraId) {
        // Surface不存在时不打开摄像头
        if (surfaceHolder.getSurface() == null)
            return;
        try {
            // 停止预览
            if (camera != null) {
                camera.stopPreview();
                LogUtils.d("Stop camera preview");
            }
            camera = Camera.open(cameraId);
            setupCameraPreview();

        } catch (Exception e) {
            e.printStackTrace();
            recordListener.onRecordError(e);
        }
    }

    /**
     * Uses the 480p profile only when the device offers it, overriding the audio to AAC at 16 kHz
     * and 32 kbps and the video to H.264. Without 480p, camcorderProfile stays null.
     */
    private void configureProfile() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            if (camcorderProfile != null) {
                // 设置视频保存的格式
                camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
                camcorderProfile.audioSampleRate = 16000;
                camcorderProfile.audioBitRate = 32000;
                camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
            }
        }
        if (camcorderProfile != null) {
            LogUtils.i("Profile => videoFrameWidth:" + camcorderProfile.videoFrameWidth + ", videoFrameHeight:" + camcorderProfile.videoFrameHeight);
        }

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Three separate try blocks let the preview still start when sizing or focus setup fails.
     * CameraUtils picks a supported preview size against the profile's frame size, and
     * requestLayout makes onMeasure apply it.
     */
    private void setupCameraPreview() {
        try {
            LogUtils.i("Set camera preview size");
            Camera.Parameters params = camera.getParameters();
            // 预览界面的大小
            previewSize = CameraUtils.getOptimalPreviewSize(params.getSupportedPreviewSizes(),
                                                             camcorderProfile.videoFrameWidth,
                                                             camcorderProfile.videoFrameHeight);
            LogUtils.i("Preview Size=> width:" + previewSize.width + ",height:" + previewSize.height);
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(params);
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LogUtils.d("Set camera auto focus mode");
            Camera.Parameters params = camera.getParameters();
            // Parameters are read again, so this step still runs when the size step failed.
            if (params.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Rotates only the on-screen preview by cameraRotation degrees; the recorded frames
            // are not changed.
            camera.setDisplayOrientation(cameraRotation);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field after release, so repeated calls only log.
     */
    private void releaseCamera() {
        LogUtils.d("Release Camera");
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Steps run in the order MediaRecorder needs: unlock before setCamera, sources before
     * setProfile, and the output file before prepare. On failure the recorder is released and left
     * null, so the start call in startRecording throws and is reported as a record error.
     */
    private void prepareRecorder() {
        LogUtils.d("Video path: " + videoPath);
        try {
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            // 设置音频源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 设置视频配置
            mediaRecorder.setProfile(camcorderProfile);
            LogUtils.i("Profile size=> width:" + camcorderProfile.videoFrameWidth
                                + "," + "height:" + camcorderProfile.videoFrameHeight);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();
            LogUtils.i("MediaRecord is prepared");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
        LogUtils.d("recorder initialize success");
    }

    /**
     * Relocks the camera only when a recorder existed, matching the unlock done in
     * prepareRecorder.
     */
    private void releaseRecorder() {
        LogUtils.i("Release the MediaRecorder object");
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Lock camera for later use i.e taking it back from MediaRecorder.
            camera.lock();
        }
    }

    /**
     * recording turns true and onRecordStarted fires only if start succeeds. Otherwise the
     * recorder is released and onRecordError receives the exception.
     */
    public void startRecording(String videoFile) {
        videoPath = videoFile;
        prepareRecorder();
        try {
            LogUtils.d("Start recording video");
            mediaRecorder.start();
            recording = true;
            recordListener.onRecordStarted();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            recordListener.onRecordError(e);
        }
    }

    /**
     * 停止录制
     * @param deleteVideo 是否删除视频
     */
    public void stopRecording(boolean deleteVideo) {
        // Returns early when idle, so surfaceDestroyed can call it without checking first.
        if (!recording) return;
        recording = false;
        try {
            LogUtils.i("Stop recording and release camera");
            // stop throws when no valid data was recorded, for example right after starting. The
            // exception is only printed, and cleanup still runs.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        // The listener hears about the stop before any deletion, and only an existing file is
        // deleted.
        recordListener.onRecordStopped(deleteVideo);
        if (deleteVideo) {
            File file = new File(videoPath);
            if (file.exists()) {
                LogUtils.d("\u5220\u9664\u89c6\u9891\uff1a" + videoPath);
                file.delete();
            }
        }
        LogUtils.d("Finish recording");
    }

    /**
     * 是否正在录制
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 是否使用前置摄像头
     */
    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // The current frontCamera value picks the opposite facing; openCamera flips the flag only
        // if a camera id was found.
        LogUtils.d("CameraFront:" + frontCamera);
        if (frontCamera) {
            // 切换为后面摄像头
            openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            // 切换为前面的摄像头
            openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    /**
     * Keeps the given width and, once a preview size exists, sets the height to width times
     * previewSize.width over previewSize.height, because the preview is shown turned 90 degrees.
     * Example: a width of 720 with a 640x480 preview gives a height of 960. Before a preview size
     * exists, the parent's measurement stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.i("Origin => width:" + width + ", height:" + height);
        if (previewSize != null) {
            // 按照预览大小的比例计算高度
            height = (int)((float) width * previewSize.width / previewSize.height);
            setMeasuredDimension(width, height);
            LogUtils.i("After => width:" + width + ", height:" + height);
        }
    }

    /**
     * 视频录制相关的事件监听
     */
    public interface OnRecordListener {

        /**
         * Gets the new frontCamera value after a successful switch.
         */
        void onCameraSwitched(boolean frontCamera);

        void onRecordStopped(boolean deleteVideo);

        void onRecordStarted();

        /**
         * Gets failures from opening a camera and from starting a recording.
         */
        void onRecordError(Exception e);
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Each surface change starts an auto-focus pass when a camera is open; AutoFocusListener only
     * logs the result.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        LogUtils.d("SurfaceChanged");
        if (camera != null) {
            // 自动对焦
            camera.autoFocus(new AutoFocusListener(this));
        }
    }

    /**
     * Opens the back camera through startPreview directly, so frontCamera stays false and
     * onCameraSwitched is not called.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startPreview(CameraUtils.findBackCameraId());
        LogUtils.d("SurfaceCreated, Camera is null:" + (camera == null));
    }

    /**
     * Stops any recording while keeping its file, then releases the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtils.d("SurfaceDestroyed");
        stopRecording(false);
        releaseCamera();
    }

}
