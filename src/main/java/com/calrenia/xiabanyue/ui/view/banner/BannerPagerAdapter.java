/*
 * Adapts a fixed list of views to a ViewPager, each view serving as both the page and its key
 * object, and applies one scale type to image pages.
 */
package com.calrenia.xiabanyue.ui.view.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<View> views = null;   //要显示的图片，每一个View代表一页
    private ImageView.ScaleType scaleType;
    private boolean adjustViewBounds;

    public BannerPagerAdapter(List<View> views, ImageView.ScaleType scaleType, boolean adjustViewBounds) {
        this.views = views;
        // A null scale type falls back to CENTER_CROP.
        if (scaleType != null) {
            this.scaleType = scaleType;
        } else {
            this.scaleType = ImageView.ScaleType.CENTER_CROP;
        }
        this.adjustViewBounds = adjustViewBounds;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = views.get(position);
        ViewPager viewPager = (ViewPager) container;
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(scaleType);
            // Only a true value is applied, so false leaves each image's own bounds setting
            // untouched.
            if (adjustViewBounds) {
                ((ImageView) view).setAdjustViewBounds(adjustViewBounds);
            }
        }
        // The view returned here is the page key; isViewFromObject matches it by identity and
        // destroyItem removes that same view.
        viewPager.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
