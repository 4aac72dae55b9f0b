/*
 * Hosts the two discover pages in a ViewPager: page 0 is ActivityListFragment and page 1 is
 * NearPeopleFragment. The starting page comes from the argument set by newInstance and is applied
 * in initView, while showPage switches pages later. Each page selection is posted on the event bus
 * as the position's string, for example "1" for the people page.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DiscoverPagerFragment extends BaseFragment2 implements
        ViewPager.OnPageChangeListener {

    @ViewInject(R.id.pager)
    private ViewPager pager;

    private FragmentAdapter adapter;

    public static DiscoverPagerFragment newInstance(int fragmentToShow) {
        Bundle args = new Bundle();
        // The key is read back in initView; a missing value reads as 0, which is the activity
        // page.
        args.putInt("com.calrenia.xiabanyue.extra_fragment_to_show", fragmentToShow);

        DiscoverPagerFragment fragment = new DiscoverPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Usable only after initView has run, since pager is injected.
     */
    public void showPage(int fragmentToShow) {
        LogUtils.d("fragmentToShow:"+fragmentToShow);
        pager.setCurrentItem(fragmentToShow);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_discover_pager;
    }

    @Override
    protected void initView() {
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // host activity.
        adapter = new FragmentAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 2 is more than the page count minus one, so neither page is destroyed when
        // off screen and both keep their loaded lists.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(this);

        int tab = getArguments().getInt("com.calrenia.xiabanyue.extra_fragment_to_show");
        LogUtils.d("tab:"+tab);
        pager.setCurrentItem(tab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position:"+position);
        // The position is posted as a String, so subscribers must take a String parameter to
        // receive it.
        EventBusHolder.getInstance().post(String.valueOf(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem, since a larger count would reach the exception.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.d("position:" + position);
            BaseFragment2 fragment = null;

            switch (position) {
                case 0:
                    fragment = ActivityListFragment.newInstance();
                    break;

                case 1:
                    fragment = NearPeopleFragment.newInstance();
                    break;

                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }

            return fragment;
        }

    }
}
