/*
 * Confirm action of the clear-cache dialog. It closes the dialog, clears the caches of Fresco's
 * image pipeline, and then shows a toast reporting success.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

class SettingClearCacheListener implements View.OnClickListener {
    final SettingActivity activity;
    final ConfirmDialog dialog;

    SettingClearCacheListener(SettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Clears the shared pipeline's memory and disk caches, so images are fetched again the
        // next time they are displayed.
        Fresco.getImagePipeline().clearCaches();
        ToastUtils.show(activity, "清除缓存成功");
    }
}
