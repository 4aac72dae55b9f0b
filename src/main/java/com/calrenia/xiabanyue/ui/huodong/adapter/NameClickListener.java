/*
 * Reports a tap on a comment's name text as a user click, passing the author's code, name and
 * avatar URL to the adapter's onUserClicked.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

import android.view.View;

import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;

class NameClickListener implements View.OnClickListener {
    final ActivityCommentAdapter adapter;
    final ActivityCommentModel model;

    NameClickListener(ActivityCommentAdapter adapter, ActivityCommentModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onUserClicked(model.getCommentUserCode(), model.getCommentUserName(), model.getCommentUserAvatar());
    }
}
