/*
 * Shows the user's contacts in two tabs, each an IMContactsListFragment given the message
 * parcelled into the intent. The intent action only chooses the action bar title: the card and
 * transmit actions each set their own title. TabPagerAdapter pages over the prebuilt fragments and
 * labels them from pageTitles by position.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.im.IMContactsListFragment;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页面
 */
public class ContactsListActivity extends BaseActivity  {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private String[] pageTitles = {"粉丝", "关注"};
    /**
     * Read from the message extra and handed unchanged to both fragments. It is null when the
     * intent carries no such extra.
     */
    private Message message;
    private String action;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        action = getIntent().getAction();

        message = getIntent().getParcelableExtra("message");

        // Actions other than the two checked here leave the title unset by this code.
        if (TextUtils.equals(action, "intent.action.contacts.card")) {

            actionBar.setActionbarTitle("联系人");
        }else if (TextUtils.equals(action, "intent.action.contacts.transmit")) {

            actionBar.setActionbarTitle("发送给其他联系人");
        }


        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_arrow_back, new ContactsListBackListener(this)));


        // The order must match pageTitles, because getPageTitle indexes it with the same position
        // as getItem.
        fragments = new ArrayList<Fragment>();

        // The first tab gets argument 2 and the second gets 1. Both share the same message.
        IMContactsListFragment fansContactsListFragment = IMContactsListFragment.newInstance(2, message);
        fragments.add(fansContactsListFragment);
        IMContactsListFragment concernContactsListFragment = IMContactsListFragment.newInstance(1, message);
        fragments.add(concernContactsListFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the prebuilt fragments instead of creating them in getItem, so the fragments list
     * fixes the page count.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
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
            return pageTitles[position];
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
