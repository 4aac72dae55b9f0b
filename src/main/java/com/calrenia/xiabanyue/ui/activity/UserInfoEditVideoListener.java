/*
 * Click handler bound to one video: a click opens the activity's video player for the model
 * captured at construction.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.model.VideoModel;

class UserInfoEditVideoListener implements View.OnClickListener {
    final UserInfoEditActivity activity;
    final VideoModel model;

    UserInfoEditVideoListener(UserInfoEditActivity activity, VideoModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        activity.openVideoPlayer(model);
    }
}
