/*
 * Handles the share dialog's WeChat option. It closes the dialog first, then calls
 * HuoDongDetailActivity.share with the Umeng SHARE_MEDIA.WEIXIN target.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.Dialog;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareWeixinClickListener implements View.OnClickListener {
    final HuoDongDetailActivity huoDongDetailActivity;
    final Dialog dialog;

    ShareWeixinClickListener(HuoDongDetailActivity huoDongDetailActivity, Dialog dialog) {
        this.huoDongDetailActivity = huoDongDetailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        huoDongDetailActivity.share(SHARE_MEDIA.WEIXIN);
    }
}
