/*
 * When the holder's deleteIcon view is tapped, passes the bound comment to the adapter listener's
 * onReplyClicked, reading the listener at tap time.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

import android.view.View;

import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;

class ReplyClickListener implements View.OnClickListener {
    final ActivityCommentAdapter adapter;
    final ActivityCommentModel model;

    ReplyClickListener(ActivityCommentAdapter adapter, ActivityCommentModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onReplyClicked(model);
    }
}
