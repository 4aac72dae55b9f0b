package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;

/**
 * Sends a delete request for this comment and shows a loading dialog. The result arrives through the
 * activity's handler.
 */
class DeleteCommentListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final PostCommentItemModel comment;

    DeleteCommentListener(PostDetailActivity activity, PostCommentItemModel comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        CoterieApi.getInstance().deletePostComment(comment.getId(), activity.handler);
        activity.showLoadingDialog("正在删除...");
    }
}
