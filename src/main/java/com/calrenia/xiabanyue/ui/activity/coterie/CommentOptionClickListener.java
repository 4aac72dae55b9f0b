/*
 * Opens the commenter's home page when a comment's option view is tapped.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;

class CommentOptionClickListener implements View.OnClickListener {

    final PostDetailActivity.CommentAdapter adapter;

    final PostCommentItemModel comment;

    CommentOptionClickListener(PostDetailActivity.CommentAdapter adapter, PostCommentItemModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The second argument is 1 here, while CommentUserSpan passes 2 for the same comment.
        adapter.activity.openUserHome(comment, 1);
    }
}
