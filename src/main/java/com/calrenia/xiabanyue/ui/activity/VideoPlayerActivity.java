/*
 * Plays one video whose path arrives in the "video" intent extra. It keeps the screen on and shows
 * a loading dialog until the surface view reports it is prepared. When playback ends, a replay
 * hint becomes visible and completed is set; any touch event reaching the activity closes it.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.video.VideoPlayerSurfaceView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 播放视频
 */
public class VideoPlayerActivity extends BaseActivity implements VideoPlayerSurfaceView.OnVideoCompletionListener {
    @ViewInject(R.id.surface_video_player)
    private VideoPlayerSurfaceView playerView;
    @ViewInject(R.id.img_replay)
    private TextView hintView;

    private boolean completed = false;

    /**********************************************************************
     *                           生命周期回调处理
     **********************************************************************
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String videoPath = getIntent().getStringExtra("video");
        LogUtils.d("Video file:" + videoPath);
        playerView.setVideoPath(videoPath);
        playerView.setOnVideoCompletionListener(this);
        // Shown after the listener is attached; onPrepared dismisses it once the player is ready.
        showLoadingDialog(getString(R.string.activity_load_video_message));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event reaching the activity, including the first down, finishes it. The super
        // call still supplies the return value.
        finish();
        return super.onTouchEvent(event);
    }

    /**********************************************************************
     *                           用户交互回调处理
     **********************************************************************
     */
    @Override
    public void onPlaybackCompleted() {
        hintView.setVisibility(View.VISIBLE);
        completed = true;
    }

    @Override
    public void onPrepared() {
        dismissLoadingDialog();
    }
}
