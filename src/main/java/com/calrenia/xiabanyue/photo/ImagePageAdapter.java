/*
 * Feeds a ViewPager one zoomable PhotoView per image string. addImages appends the strings, the
 * pager calls instantiateItem to build and attach a view for a position and destroyItem to detach
 * it, and isViewFromObject matches the two because the view itself is the key object. A tap on any
 * photo finishes the hosting activity, so the Context passed in must be an Activity.
 */
package com.calrenia.xiabanyue.photo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.WorkApp;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePageAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<String> images = new ArrayList<String>();

    private Context mContext;

    public ImagePageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void addImages(List<String> imgs) {
        if (imgs != null) {
            // Appends rather than replaces, so calling twice shows both lists; a null list is
            // ignored.
            images.addAll(imgs);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView pv = new PhotoView(mContext);
        pv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((Activity) mContext).finish();
            }
        });
        WorkApp.finalBitmap.displayAlbum(pv, images.get(position));
        container.addView(pv);
        return pv;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

}
