/*
 * Records video with a press-and-hold button over a camera preview sized to the screen width at a
 * 4:3 ratio. A press starts recording into a new file under the album or temp directory, chosen
 * from the video_type extra. Releasing stops the recording, and releasing with the finger dragged
 * above the button cancels it. Recorder callbacks post messages to handler, so their UI changes
 * run in handleMessage. After a finished clip, one under 2000 is deleted and a longer one goes to
 * VideoManager for compression; on success a thumbnail is saved, a RefreshDataEvent is posted and
 * the activity closes.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.VideoManager;
import com.calrenia.xiabanyue.model.RefreshDataEvent;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.video.VideoRecorderSurfaceView;
import com.calrenia.xiabanyue.util.CameraUtils;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.Timer;

/**
 * 自定义相机录制
 */
public class VideoRecorderActivity extends BaseActivity implements VideoRecorderSurfaceView.OnRecordListener {
    @ViewInject(R.id.surface_recorder)
    VideoRecorderSurfaceView recorderView;
    @ViewInject(R.id.layout_video_recorder)
    private RelativeLayout container;
    @ViewInject(R.id.progressBar_recorder)
    private ProgressBar progressBar;
    @ViewInject(R.id.button_record_start)
    private ImageView recordButton;
    @ViewInject(R.id.recorder_hint_text)
    private TextView hintText;

    private int screenWidth;
    private String albumDir;
    private String currentFile;
    private Timer progressTimer;
    /**
     * Read by case 200 of handleMessage into the progress bar and reset to 0 after every stop. It
     * is package-visible, so other code in this package can set it.
     */
    int recordProgress = 0;

    /**********************************************************************
     *                             生命周期回调处理
     **********************************************************************
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_recorder;
    }

    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        container.getLayoutParams().width = screenWidth;
        // Example: a screen 1080 px wide gives a container of 1080 x 810.
        container.getLayoutParams().height = (int)(screenWidth * 3.0f / 4.0f);

        recorderView.setOnRecordListener(this);
        recordButton.setOnTouchListener(new RecordTouchListener());

        String type = getIntent().getStringExtra("video_type");
        // Only the exact value "album" selects the album directory; a missing or other value falls
        // back to the temp directory.
        if ("album".equals(type)) {
            // 保存到视频文件夹
            albumDir = StorageUtils.getVideoAlbumDir(this);
        } else {
            // 保存到临时缓存文件夹
            albumDir = StorageUtils.getVideoTempDir(this);
        }
    }

    /**********************************************************************
     *                             用户交互回调处理
     **********************************************************************
     */
    @Override
    public void onRecordStarted() {
        LogUtils.d("开始录制视频");
        // Message 300 switches the button to its recording image and shows the hint and a zeroed
        // progress bar.
        handler.sendEmptyMessage(300);
        progressTimer = new Timer();
        // Runs VideoRecorderTimerTask at once and then every 100 ms, passing it this activity.
        progressTimer.schedule(new VideoRecorderTimerTask(this), 0, 100);
    }

    @Override
    public void onRecordStopped(boolean cancel) {
        LogUtils.d("停止录制视频");
        handler.sendEmptyMessage(400);
        // A cancelled Timer cannot be rescheduled, which is why onRecordStarted creates a new one
        // for each recording.
        progressTimer.cancel();
        if (!cancel) {
            long duration = CameraUtils.getVideoDuration(this, currentFile);
            if (duration < 2000) {
                // 时长小于2秒中，直接删除视频文件，不进行压缩
                ToastUtils.show(getApplication(), R.string.toast_video_duration);
                deleteCurrentFile();
            } else {
                showLoadingDialog(getString(R.string.video_compressing));
                // Compression is given the front-camera flag from the recorder view. handleMessage
                // treats message 9006 as success, carrying the new path, and 9007 as failure.
                VideoManager.getInstance().compressVideo(this, currentFile, recorderView.isFrontCamera(), handler);
            }
        }
        // Reset on every stop, cancelled or not, so the next recording starts from an empty bar.
        recordProgress = 0;
    }

    @Override
    public void onCameraSwitched(boolean isFront) {
        // arg1 carries a string resource id, which case 100 shows as a toast.
        Message message = handler.obtainMessage();
        message.what = 100;
        if (isFront) {
            message.arg1 = R.string.hint_camera_front;
        } else {
            message.arg1 = R.string.hint_camera_back;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onRecordError(Exception e) {
        Message message = handler.obtainMessage();
        message.what = 100;
        message.arg1 = R.string.hint_record_error;
        handler.sendMessage(message);
        if (recorderView.isRecording()) {
            recorderView.stopRecording(true);
        }
    }

    @OnClick(R.id.button_recorder_back)
    private void onButtonBackClick(View v) {
        finish();
    }

    @OnClick(R.id.button_camera_switch)
    private void onButtonCameraClick(View v) {
        // The camera can only be switched while not recording, and the switch runs on a new
        // thread.
        if (!recorderView.isRecording()) {
            // 启动一个线程，切换摄像头
            new Thread(new VideoRecorderStartTask(this)).start();
        } else {
            ToastUtils.show(VideoRecorderActivity.this, R.string.toast_not_record_now);
        }
    }

    /**
     * 按钮触屏监听
     */
    class RecordTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.d("按下手指");
                    // Each press creates a new file path, so currentFile always names the latest
                    // recording, the file deleteCurrentFile removes.
                    currentFile = CameraUtils.getVideoFilePath(albumDir);
                    recorderView.startRecording(currentFile);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.d("松开手指");
                    if (recorderView.isRecording()) {
                        // getY is measured from the button's top edge, so a negative value means
                        // the finger was lifted above the button, and the clip is discarded.
                        if (event.getY() < 0) {
                            LogUtils.d("放弃录制视频");
                            recorderView.stopRecording(true);
                        } else {
                            recorderView.stopRecording(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the finger moves, the hint switches between the cancel and release
                    // texts using the same above-the-button test as ACTION_UP.
                    if (event.getY() < 0) {
                        hintText.setText(R.string.hint_recorder_cancel);
                        hintText.setBackgroundResource(R.drawable.bg_recorder_hint_release);
                    } else {
                        hintText.setText(R.string.hint_recorder_release);
                        hintText.setBackgroundResource(R.drawable.bg_recorder_hint);
                    }
                    break;
                default:
                    // Other actions are reported as unhandled.
                    handled = false;
            }
            return handled;
        }
    }

    /**********************************************************************
     *                           自定义消息处理回调
     **********************************************************************
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // obj is the compressed file's path. After the thumbnail is saved, RefreshDataEvent
            // makes VideoAlbumActivity reload its list.
            case 9006:
                dismissLoadingDialog();
                String newPath = (String) msg.obj;
                // 刷新视频数据
                CameraUtils.saveVideoThumbnail(newPath);
                EventBusHolder.getInstance().post(new RefreshDataEvent());
                finish();
                break;
            // The uncompressed recording is deleted after a failed compression. finish does not
            // destroy the activity immediately, so deleteCurrentFile can still run after it.
            case 9007:
                ToastUtils.show(VideoRecorderActivity.this, R.string.toast_video_compress_failed);
                dismissLoadingDialog();
                finish();
                deleteCurrentFile();
                break;
            case 100:
                ToastUtils.show(VideoRecorderActivity.this, msg.arg1);
                break;
            case 300:
                recordButton.setImageResource(R.drawable.video_recording);
                hintText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                break;
            case 400:
                recordButton.setImageResource(R.drawable.video_record);
                hintText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            // Ignored once recording has stopped, so a late tick cannot move the hidden bar.
            case 200:
                if (recorderView.isRecording()) {
                    progressBar.setProgress(recordProgress);
                }
                break;
            default:
                break;
        }
    }

    /**********************************************************************
     *                          自定义方法
     **********************************************************************
     */
    private void deleteCurrentFile() {
        // Uses the path from the latest press; a file that no longer exists is skipped.
        File file = new File(this.currentFile);
        if (file.exists()) {
            LogUtils.d("删除视频：" + this.currentFile);
            file.delete();
        }
    }
}
