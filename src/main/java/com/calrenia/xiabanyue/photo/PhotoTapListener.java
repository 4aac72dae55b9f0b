/*
 * A single tap on any page's photo closes the activity hosting the pager; the adapter's context
 * must be an Activity for the cast to succeed.
 */
package com.calrenia.xiabanyue.photo;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final PhotoPagerAdapter adapter;

    PhotoTapListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((Activity)adapter.context).finish();
    }
}
