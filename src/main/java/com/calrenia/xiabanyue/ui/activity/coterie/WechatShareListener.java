/*
 * Share-board button that closes the share dialog first and then asks the post detail activity to
 * share the post to WeChat, using the Umeng SHARE_MEDIA.WEIXIN target.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WechatShareListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final Dialog dialog;
    final CoteriePostModel post;

    WechatShareListener(PostDetailActivity activity, Dialog shareBoard, CoteriePostModel post) {
        this.activity = activity;
        this.dialog = shareBoard;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.share(SHARE_MEDIA.WEIXIN, post);
    }
}
