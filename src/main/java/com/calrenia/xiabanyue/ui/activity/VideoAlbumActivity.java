/*
 * Shows the videos stored on the device in a grid, loaded by VideoManager and delivered to
 * handleMessage through the activity's handler. Each load adds a placeholder entry of type 0,
 * stamped with the current time, before sorting. Tapping that placeholder opens
 * VideoRecorderActivity in album mode, while tapping a real video opens a four-option menu handled
 * by VideoAlbumItemListener. The list reloads on any non-null RefreshDataEvent and on handler
 * message 9002. playVideo, deleteVideo and uploadVideo are package-visible actions on a single
 * video.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.VideoManager;
import com.calrenia.xiabanyue.model.RefreshDataEvent;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.VideoAdapter;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;
    @ViewInject(R.id.grid_videos)
    private GridView gridView;

    private VideoAdapter videoAdapter;

    /**********************************************************************
     *                        生命周期回调处理
     **********************************************************************
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.video_user_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back, new VideoAlbumBackListener(this)));

        videoAdapter = new VideoAdapter(this);
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(this);

        // 加载本地视频
        VideoManager.getInstance().loadLocalVideos(this, handler);
    }

    /**
     * Reloads on any non-null RefreshDataEvent, the event VideoRecorderActivity posts after it
     * saves a compressed video.
     */
    public void onEvent(RefreshDataEvent event) {
        if (event != null) {
            VideoManager.getInstance().loadLocalVideos(this, handler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null result ignores the tap.
        VideoModel videoModel = videoAdapter.getVideo(position);
        if (videoModel != null) {
            // Type 0 marks the placeholder added in handleMessage. The "album" extra makes
            // VideoRecorderActivity save into the video album directory instead of the temp one.
            if (videoModel.getType() == 0) {
                // 开启视频录制
                Intent intent = new Intent(this, VideoRecorderActivity.class);
                intent.putExtra("video_type", "album");
                startActivity(intent);
            } else {
                showItemMenu(videoModel);
            }
        }
    }

    /**********************************************************************
     *                         自定义消息处理回调
     **********************************************************************
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            // myVideos is changed in place, so the list delivered in the message must be mutable.
            // Collections.sort uses VideoModel's own ordering, so where the placeholder lands
            // depends on that ordering applied to its creation time of now. The adapter is cleared
            // before refilling, so a reload never duplicates entries.
            case 9001:
                List<VideoModel> myVideos = (List<VideoModel>) msg.obj;
                VideoModel videoModel = new VideoModel();
                videoModel.setType(0);
                videoModel.setCreateTime(System.currentTimeMillis());
                myVideos.add(videoModel);
                Collections.sort(myVideos);
                videoAdapter.clear();
                videoAdapter.addVideos(myVideos);
                videoAdapter.notifyDataSetChanged();
                break;
            // Reloading rebuilds the grid through the 9001 branch above, which adds a fresh
            // placeholder.
            case 9002:
                // 重新加载本地视频
                VideoManager.getInstance().loadLocalVideos(this, handler);
                break;
            // Only closes the dialog and reports the result; the grid is left as is.
            case 9003:
                dismissLoadingDialog();
                ToastUtils.show(this, R.string.video_upload_success);
                break;
            case 9004:
                dismissLoadingDialog();
                ToastUtils.show(this, R.string.video_upload_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleError(com.android.volley.VolleyError errorResult) {
        // Known Volley error types map to string resources, and anything else shows the error's
        // own message as a toast.
        String errorMsg = null;
        if (errorResult instanceof com.android.volley.NetworkError) {
            errorMsg = getResources().getString(R.string.err_msg_network);
        } else if (errorResult instanceof com.android.volley.ServerError) {
            errorMsg = getResources().getString(R.string.err_msg_server);
        } else if (errorResult instanceof com.android.volley.AuthFailureError) {
            errorMsg = getResources().getString(R.string.err_msg_auth);
        } else if (errorResult instanceof com.android.volley.ParseError) {
            errorMsg = getResources().getString(R.string.err_msg_parse);
        } else {
            errorMsg = errorResult.getMessage();
        }
        ToastUtils.show(this, errorMsg);
    }

    /**********************************************************************
     *                          自定义方法
     **********************************************************************
     */

    /**
     * 显示菜单
     */
    private void showItemMenu(VideoModel videoModel) {
        // The listener gets both the dialog and the tapped video, so it can act on the chosen
        // option.
        ListDialog listDialog = ListDialog.newInstance(new String[] { "选择", "播放", "删除", "设为个人视频" });
        listDialog.setItemClickListener(new VideoAlbumItemListener(this, listDialog, videoModel));
        listDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 播放视频
     */
    void playVideo(VideoModel videoModel) {
        // Only the video path goes to the player, under the "video" key that VideoPlayerActivity
        // reads.
        String filePath = videoModel.getThumbnailPath();
        LogUtils.d("filePath ============ " + filePath);
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("video", videoModel.getVideoPath());
        startActivity(intent);
    }

    /**
     * 删除视频
     */
    final void deleteVideo(VideoModel videoModel) {
        // The outcome returns through handler to handleMessage.
        VideoManager.getInstance().deleteVideo(this, videoModel, handler);
    }

    /**
     * 上传视频
     */
    final void uploadVideo(VideoModel videoModel) {
        File file = new File(videoModel.getVideoPath());
        // If the file is missing, nothing happens: no dialog and no message.
        if (file.exists()) {
            showLoadingDialog(getString(R.string.upload_video_progress));
            VideoManager.getInstance().uploadVideo(file, handler);
        }
    }
}
