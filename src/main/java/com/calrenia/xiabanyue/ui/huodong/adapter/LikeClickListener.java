/*
 * Forwards a tap on a comment's like counter to the adapter's onLikeClicked, passing the counter
 * TextView so the handler can change its text or icon.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

import android.view.View;

import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;

class LikeClickListener implements View.OnClickListener {
    final ActivityCommentAdapter adapter;
    final ActivityCommentModel model;
    /**
     * The holder of the row bound when this listener was created; its likeCount is read at tap
     * time.
     */
    final ActivityCommentAdapter.CommentViewHolder holder;

    LikeClickListener(ActivityCommentAdapter adapter, ActivityCommentAdapter.CommentViewHolder holder, ActivityCommentModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onLikeClicked(holder.likeCount,model);
    }
}
