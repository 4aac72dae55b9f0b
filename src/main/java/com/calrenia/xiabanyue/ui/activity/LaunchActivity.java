/*
 * Shows a splash image, starts AdService, and after one second runs LaunchNavigationTask. The
 * image is a cached file whose name is stored under "start_page_image_name" in PrefStore. It falls
 * back to the default drawable URI when no name is stored or the file is missing.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.service.AdService;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class LaunchActivity extends BaseActivity {
    @ViewInject(R.id.image_splash)
    private SimpleDraweeView splashImage;

    private void scheduleNavigation() {

        // The 1000 ms delay keeps the splash on screen before navigating.
        new Handler().postDelayed(new LaunchNavigationTask(LaunchActivity.this), 1000);
    }

    /**
     * Finishes the splash after starting HomeActivity, so Back does not return here.
     */
    final void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_tabs;
    }

    @Override
    protected void initData() {
        String imageName = PrefStore.getString2(this, "start_page_image_name", "");
        if (!TextUtils.isEmpty(imageName)) {
            // The stored name is resolved against the app cache directory, as cacheDir + "/" +
            // name.
            String imagePath = getCacheDir().getAbsolutePath() + "/" + imageName;

            LogUtils.d(imagePath);
            File file = new File(imagePath);
            if (file.exists())
                splashImage.setImageURI(Uri.parse("file://" + imagePath));
            else
                splashImage.setImageURI(Uri.parse("drawable://R.drawable.launch_splash_default"));
        } else {
            splashImage.setImageURI(Uri.parse("drawable://R.drawable.launch_splash_default"));
        }
        startService(new Intent(LaunchActivity.this, AdService.class));
        scheduleNavigation();
    }
}
