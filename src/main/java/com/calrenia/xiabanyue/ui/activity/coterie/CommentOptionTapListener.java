/*
 * Opens the commenter's home page on tap, exactly as CommentOptionClickListener does.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;

class CommentOptionTapListener implements View.OnClickListener {

    final PostDetailActivity.CommentAdapter adapter;

    final PostCommentItemModel comment;

    CommentOptionTapListener(PostDetailActivity.CommentAdapter adapter, PostCommentItemModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The mode value 1 matches CommentOptionClickListener; only CommentUserSpan passes 2.
        adapter.activity.openUserHome(comment, 1);
    }
}
