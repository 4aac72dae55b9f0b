/*
 * Creates one zoomable PhotoView per page and loads its image from the string at that position
 * with BitmapUtils. Each page gets a tap listener that finishes the hosting activity and a
 * long-click listener that reports the page's string to the optional OnLongPressListener.
 */
package com.calrenia.xiabanyue.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Package-private, like context and listener, so PhotoLongPressListener and PhotoTapListener
     * can read them.
     */
    String[] paths;
    OnLongPressListener listener;

    public interface OnLongPressListener {
        public void onLongPress(String path);
    }

    public PhotoPagerAdapter(Context c, String[] paths) {
        context = c;
        this.paths = paths;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
        photoView.setOnLongClickListener(new PhotoLongPressListener(this, position));
        // An empty entry leaves that page blank but still adds it, so the page count stays equal
        // to paths.length.
        if (!TextUtils.isEmpty(paths[position])) {
            new BitmapUtils(context).display(photoView, paths[position]);
        }
        container.addView(photoView);

        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing the view with the
        // key identifies its page.
        return view.equals(object);
    }
}
