package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.ImageMessage;

public class ImagePluginProvider extends InputProvider.ExtendProvider {

    public ImagePluginProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_image);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
        // Multi-select is set on the same singleton from which onActivityResult later reads the
        // chosen paths.
        SelectedImages.getInstance().setMultiSelect(true);
        Intent intent = new Intent(getContext(), ImageWallActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                List<String> paths = SelectedImages.getInstance().getSelectedPaths();
                for (String path : paths) {
                    LogUtils.d("path ===================" + path);
                    ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + path), Uri.parse("file://" + path));
                    // One message is sent for each path, in list order, so an empty selection
                    // sends nothing.
                    RongIM.getInstance().getRongIMClient().sendImageMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), imageMessage, null, null, null);
                }
            }
            // As with the card plugin, the superclass sees only RESULT_OK results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
