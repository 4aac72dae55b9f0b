/*
 * Share-dialog button on HomePageActivity: it dismisses the dialog first, then shares the given
 * user's card to a WeChat chat through shareCard, using the WEIXIN target.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.UserModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class HomePageShareWeixinListener implements View.OnClickListener {

    final HomePageActivity activity;
    final Dialog dialog;
    final UserModel model;

    HomePageShareWeixinListener(HomePageActivity activity, Dialog dialog, UserModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.shareCard(SHARE_MEDIA.WEIXIN, model);
    }

}
