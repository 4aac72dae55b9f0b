/*
 * Back arrow handler: in the new-post flow it calls onBackPressed, which returns RESULT_OK;
 * otherwise it finishes the activity directly without setting a result.
 */
package com.calrenia.xiabanyue.photo;

import android.view.View;

class ImageWallBackListener implements View.OnClickListener {

    final ImageWallActivity activity;

    ImageWallBackListener(ImageWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.getIntent().getBooleanExtra("from_new_post_activity", false)) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
