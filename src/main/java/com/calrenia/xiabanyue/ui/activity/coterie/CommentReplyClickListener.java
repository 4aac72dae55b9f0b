/*
 * Puts the post detail screen into reply mode for one comment by writing the activity's reply
 * state and preparing its comment box.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;

class CommentReplyClickListener implements View.OnClickListener {

    final PostDetailActivity.CommentAdapter adapter;

    final PostCommentItemModel comment;

    CommentReplyClickListener(PostDetailActivity.CommentAdapter adapter, PostCommentItemModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The flag and id are set before the box is touched, so a send after this tap targets this
        // comment.
        adapter.activity.isReplying = true;
        adapter.activity.replyCommentId = comment.getId();
        adapter.activity.commentEditText.setText("");
        // The hint reads "回复" (reply) followed by the commenter's name.
        adapter.activity.commentEditText.setHint("回复 " + comment.getUserName());
        adapter.activity.commentEditText.requestFocus();
    }
}
