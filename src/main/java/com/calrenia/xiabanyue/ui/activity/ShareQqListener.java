/*
 * Share-dialog button in WebActivity: it dismisses the dialog, then calls the activity's share
 * method with QQ as the target platform.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareQqListener implements View.OnClickListener {

    final WebActivity activity;
    final Dialog dialog;

    ShareQqListener(WebActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.share(SHARE_MEDIA.QQ);
    }

}
