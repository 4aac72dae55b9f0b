/*
 * Plays one video file on a surface view sized to a 4:3 frame. The path must be set with
 * setVideoPath before the surface is created, because only surfaceCreated builds the MediaPlayer
 * and prepares it asynchronously. The prepared, completion and error listener classes act on this
 * view through its package-private fields. Playback starts from the prepared callback when
 * autoStart is set, and on touch otherwise.
 */
package com.calrenia.xiabanyue.ui.view.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calrenia.xiabanyue.R;
import com.lidroid.xutils.util.LogUtils;

public class VideoPlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // 为true时准备完成后自动播放，否则点击屏幕后才开始播放
    boolean autoStart;

    // 媒体资源播放的工具类
    MediaPlayer mediaPlayer;

    // 视频文件的宽，高
    int videoWidth;
    /**
     * VideoPreparedListener copies these from the player once it is prepared; both stay 0 until
     * then.
     */
    int videoHeight;

    // 视频文件的路径
    private String videoPath;

    // 控制SurfaceView
    private SurfaceHolder surfaceHolder;

    // 视频播放事件监听
    OnVideoCompletionListener videoCompletionListener;

    // 准备完成、播放结束和出错的监听
    private MediaPlayer.OnPreparedListener preparedListener =
            new VideoPreparedListener(this);

    private MediaPlayer.OnCompletionListener completionListener =
            new VideoCompletionListener(this);

    private MediaPlayer.OnErrorListener errorListener =
            new VideoErrorListener(this);

    public VideoPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public VideoPlayerSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads attribute index 0 of the VideoPlayer styleable, defaulting to false, so without
        // that attribute playback waits for a touch.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer, defStyleAttr, 0);
        autoStart = array.getBoolean(0, false);
        array.recycle();

        LogUtils.d("init");

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Returns unless both a path and a surface exist. Listeners are attached before prepareAsync
     * so the prepared callback reaches VideoPreparedListener. Any setup exception is logged and
     * handed to the error listener as MEDIA_ERROR_UNKNOWN.
     */
    private void prepareMediaPlayer() {
        if (videoPath == null || surfaceHolder == null)
            return;
        LogUtils.d("Prepare MediaPlayer");
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            // 播放完成的监听
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.w("Unable to open content: " + videoPath, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Resets, releases and nulls the player, so a second call only logs. It runs at playback
     * completion and when the surface is destroyed.
     */
    final void releaseMediaPlayer() {
        LogUtils.d("Release MediaPlayer");
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * If no player exists yet, for example on a touch before surfaceCreated, the resulting
     * exception is caught and passed to the error listener.
     */
    public void start() {
        try {
            mediaPlayer.start();
        } catch (Exception ex) {
            LogUtils.w("Unable to open content: " + videoPath, ex);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Keeps the spec's width, sets the height to three quarters of it and ignores the spec's
     * height. Example: a width of 1080 gives 1080 by 810.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int originWidth = width;
        LogUtils.i("Origin => width:" + originWidth + ", height:" + height);
        // 按照4:3比例显示
        width = (int)(width * 3f / 4f);
        setMeasuredDimension(originWidth, width);
        LogUtils.i("After => width:" + originWidth + ", height:" + width);
    }

    /**
     * Every touch event, including moves and lifts, calls start when autoStart is off. The event
     * then goes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!autoStart) {
            start();
        }
        return super.onTouchEvent(event);
    }

    public void setOnVideoCompletionListener(OnVideoCompletionListener l) {
        videoCompletionListener = l;
    }

    /**
     * 设置视频文件
     * @param videoFile 视频文件路径
     */
    public void setVideoPath(String videoFile) {
        LogUtils.d("Video file:" + videoFile);
        videoPath = videoFile;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        LogUtils.d("surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtils.d("SurfaceCreated");
        this.surfaceHolder = surfaceHolder;
        prepareMediaPlayer();
    }

    /**
     * Clearing the holder first makes any later prepareMediaPlayer return early instead of using
     * the destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtils.d("surfaceDestroyed");
        this.surfaceHolder = null;
        releaseMediaPlayer();
    }

    /**
     * 视频播放的监听事件
     */
    public interface OnVideoCompletionListener {

        /**
         * Called by VideoPreparedListener before the video size is read and before any auto start.
         */
        void onPrepared();

        /**
         * Called after the player has already been released.
         */
        void onPlaybackCompleted();
    }

}
