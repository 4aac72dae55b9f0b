/*
 * PagerAdapter over a fixed list of prebuilt views. instantiateItem adds the view at that position
 * to the ViewPager and returns the view itself as the key, which isViewFromObject compares by
 * identity. destroyItem removes that view from the pager again.
 */
package com.calrenia.xiabanyue.ui.activity.im.face;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public EmojiPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Keeps the default, so the pager treats page positions as unchanged after
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
