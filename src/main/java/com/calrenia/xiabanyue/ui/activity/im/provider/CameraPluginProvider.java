/*
 * Adds a camera entry with an icon and a title to the chat input's plugin list. A tap picks a new
 * temp file path and starts the system camera with that file as output. When the result comes
 * back, the photo is sent to the provider's current conversation as an image message, but only if
 * the capture succeeded and the file exists.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.util.StorageUtils;

import java.io.File;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.ImageMessage;

/**
 * Chat input plugin that takes a photo with the camera and sends it to the current conversation as
 * an image message.
 */
public class CameraPluginProvider extends InputProvider.ExtendProvider {

    /**
     * Path of the photo being taken; set on each tap and read when the result comes back, so a new
     * tap replaces the earlier path.
     */
    private String photoPath;

    public CameraPluginProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.post_camera_content_focus);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // Each tap gets a new file name built from the current milliseconds, in the form tempdir +
        // millis + ".jpg", so earlier photos are not overwritten.
        photoPath = StorageUtils.getImageTempDir(getContext()) + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is sent on cancel, on another request code, or when the camera wrote no file at
        // the path.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && photoPath != null && new File(photoPath).isFile()) {
            Uri uri = Uri.parse("file://" + photoPath);
            // The same file URI is passed as both URIs of the image message.
            ImageMessage imageMessage = ImageMessage.obtain(uri, uri);
            RongIM.getInstance().getRongIMClient().sendImageMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), imageMessage, null, null, null);
        }
        // super runs for every result, whether or not a photo was sent.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
