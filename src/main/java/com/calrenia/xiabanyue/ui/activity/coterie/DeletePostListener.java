/*
 * Click handler that asks CoterieApi to delete the given post, using its id and coterie id, with
 * the reply sent to the activity's handler, then shows a loading dialog.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;

class DeletePostListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final CoteriePostModel post;

    DeletePostListener(PostDetailActivity activity, CoteriePostModel post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        CoterieApi.getInstance().deletePost(post.getId(), post.getCoterie_id(), activity.handler);
        activity.showLoadingDialog("正在删除...");
    }
}
