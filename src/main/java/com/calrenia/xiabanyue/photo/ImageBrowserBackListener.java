/*
 * Routes the action bar's back arrow to the activity's onBackPressed, so the arrow behaves like
 * the system back key.
 */
package com.calrenia.xiabanyue.photo;

import android.view.View;

class ImageBrowserBackListener implements View.OnClickListener {

    final ImageBrowserActivity activity;

    ImageBrowserBackListener(ImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
