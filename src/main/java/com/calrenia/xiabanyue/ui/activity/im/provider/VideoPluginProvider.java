/*
 * Adds a short-video button to the chat input. A click opens VideoAlbumActivity for a result with
 * request code 0. A successful result carrying a VideoModel is handed to postVideo, which queues a
 * VideoUploadTask built with this provider and the model.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.ui.activity.VideoAlbumActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class VideoPluginProvider  extends InputProvider.ExtendProvider {

    public VideoPluginProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_video);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null VideoModel under video_model reaches postVideo; other
        // result codes return before the super call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                if(data != null){
                    VideoModel model = (VideoModel) data.getSerializableExtra("video_model");
                    if(model != null){
                        postVideo(model);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(getContext(),VideoAlbumActivity.class);
        // The target class is already set, so this action string does not choose the activity; it
        // only travels with the intent.
        intent.setAction("android.intent.action.chat");
        startActivityForResult(intent,0);
    }


    Handler handler = new SendMessageHandler(this);
    private void postVideo(VideoModel model){
        VideoUploadTask task = new VideoUploadTask(this,model);
        // new Handler() binds to the calling thread's looper, so the task runs later on that same
        // thread rather than on a new one.
        new Handler().post(task);
    }
}
