/*
 * Page-change listener for ChatFaceFragment's emoji pager. It keeps the fragment's currentPage and
 * dots in step with the selected page and pushes the pager off the blank first and last pages.
 */
package com.calrenia.xiabanyue.ui.activity.im.face;

import android.support.v4.view.ViewPager;

import com.calrenia.xiabanyue.R;

class FacePageChangeListener implements ViewPager.OnPageChangeListener {

    final ChatFaceFragment fragment;

    FacePageChangeListener(ChatFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The pager index minus one gives the adapter index; on a blank page this is briefly -1,
        // or one past the last adapter, until the bounce below selects a real page.
        fragment.currentPage = i - 1;
        fragment.updateDots(i);

        // the first and last pages are blank; bounce back to the nearest emoji page
        if (i == fragment.dots.size() - 1 || i == 0) {
            if (i == 0) {
                fragment.viewPager.setCurrentItem(i + 1);
                fragment.dots.get(1).setImageResource(R.drawable.emotion_pagecount_bg);
            } else {
                // With three emoji pages, dots.size() is 5, so landing on index 4 sends the pager
                // back to 3 and checks dot 3.
                fragment.viewPager.setCurrentItem(i - 1);
                fragment.dots.get(i - 1).setImageResource(R.drawable.emotion_pagecount_check);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
