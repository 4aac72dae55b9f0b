/*
 * Hosts two fragment tabs, a post feed and a recommended-coterie list, in a ViewPager driven by a
 * TabLayout. onCreate builds the fragment list, gives the pager an adapter that serves those
 * fragments with titles from the titles array, then links the tabs to the pager. The back and
 * search buttons share a single onClick that dispatches on the view id.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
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
import com.calrenia.xiabanyue.ui.fragment.coterie.CoteriePostFragment;
import com.calrenia.xiabanyue.ui.fragment.coterie.RecommendCoterieFragment;

import java.util.ArrayList;
import java.util.List;

public class CoterieHomeActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    /**
     * Index order must match the fragments list: titles[0] belongs to the post fragment and
     * titles[1] to the recommend fragment.
     */
    private String[] titles = {"", ""};

    private ImageView backButton;
    private ImageView searchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coterie_home;
    }

    @Override
    public void onClick(View v) {
        // The back and search buttons share this handler, so each id needs its own case.
        switch (v.getId()) {
            case R.id.id_to_back:
                onBackPressed();
                break;

            case R.id.id_to_search:
                startActivity(new Intent(this, CoterieSearchActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are appended each time onCreate runs, so the list holds 2 entries after the
        // first run.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(CoteriePostFragment.newInstance(titles[0]));
        fragments.add(RecommendCoterieFragment.newInstance(titles[1]));

        viewPager = (ViewPager) findViewById(R.id.id_to_viewpager);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages and titles.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        tabLayout = (TabLayout) findViewById(R.id.id_to_tablayout);
        tabLayout.setupWithViewPager(viewPager);

        backButton = (ImageView) findViewById(R.id.id_to_back);
        backButton.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.id_to_search);
        searchButton.setOnClickListener(this);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, so titles must have an entry for every
            // fragment.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
