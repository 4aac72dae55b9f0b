/*
 * Offers to delete a comment on long press, but only when the comment's author matches the user
 * code held by WorkApp.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;

class CommentLongClickListener implements View.OnLongClickListener {

    final PostDetailActivity.CommentAdapter adapter;

    final PostCommentItemModel comment;

    CommentLongClickListener(PostDetailActivity.CommentAdapter adapter, PostCommentItemModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public boolean onLongClick(View v) {
        // getUserCode() is dereferenced, so every comment passed in must carry a user code.
        if (comment.getUserCode().equals(WorkApp.getUserCode())) {
            adapter.activity.confirmDeleteComment(comment);
        }
        // Returning false leaves the long press unconsumed, so the view may still deliver a normal
        // click afterwards.
        return false;
    }
}
