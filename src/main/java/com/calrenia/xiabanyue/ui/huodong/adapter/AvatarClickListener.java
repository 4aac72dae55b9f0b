/*
 * Reports a tap on a comment avatar as a user click, passing the author's code, name and avatar
 * URL to the adapter's onUserClicked.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

import android.view.View;

import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;

class AvatarClickListener implements View.OnClickListener {
    final ActivityCommentAdapter adapter;
    final ActivityCommentModel model;

    AvatarClickListener(ActivityCommentAdapter adapter, ActivityCommentModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener is read at tap time, and the adapter installs this class only while a
        // listener is set.
        adapter.listener.onUserClicked(model.getCommentUserCode(), model.getCommentUserName(), model.getCommentUserAvatar());
    }
}
