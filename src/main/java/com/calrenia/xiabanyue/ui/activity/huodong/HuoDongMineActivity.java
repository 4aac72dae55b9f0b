/*
 * Two-tab screen: a ViewPager holds two HuoDongListFragment instances, created with arguments 1
 * and 2, and a TabLayout mirrors the pager. The back image in the layout calls onBackPressed
 * through onClick.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.huodong.HuoDongListFragment;

import java.util.ArrayList;
import java.util.List;

public class HuoDongMineActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private String[] tabTitles =  new String[] {"我的报名","我的收藏"};
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_tabs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list order fixes each page's position, and that position indexes tabTitles, so the
        // first fragment gets the first title and the second gets the second.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        fragments.add( HuoDongListFragment.newInstance(1) );
        fragments.add( HuoDongListFragment.newInstance(2));

        viewPager = (ViewPager) findViewById(R.id.activity_view_paper);
        viewPager.setAdapter(new MinePagerAdapter( getSupportFragmentManager() ));

        tabLayout = (TabLayout) findViewById(R.id.activity_tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        backButton = (ImageView) findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(this);

    }

    /**
     * Serves the prebuilt fragments instead of creating new ones. getCount follows the list size
     * while titles come from the fixed two-entry array, so adding a third fragment without a third
     * title would throw in getPageTitle(2).
     */
    private class MinePagerAdapter extends FragmentPagerAdapter {

        public MinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
