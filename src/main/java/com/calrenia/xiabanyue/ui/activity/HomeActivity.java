/*
 * Main activity layered on TrendsActivity: initData wires the action bar, tab strip, pager and
 * side menu, then fires start-up requests whose replies come back through handleMessage. Tabs,
 * pager pages, tab icons and menu rows all line up by index, so tabTitles, tabIcons,
 * tabIconsSelected, the children of the tab layout and HomePagerAdapter.getItem must stay in step.
 * The unread badge on the last tab is refreshed from RongIM whenever an UnreadCountChangedEvent
 * reaches onEventMainThread. The side menu maps its rows back to screens by their string id.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.event.UnreadCountChangedEvent;
import com.calrenia.xiabanyue.model.MenuModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.share.UpdateHelper;
import com.calrenia.xiabanyue.ui.activity.coterie.CoterieHomeActivity;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongActivity;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongMineActivity;
import com.calrenia.xiabanyue.ui.activity.im.GroupListActivity;
import com.calrenia.xiabanyue.ui.activity.login.BindOrChangePhoneActivity;
import com.calrenia.xiabanyue.ui.activity.login.PhoneBindedActivity;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsActivity;
import com.calrenia.xiabanyue.ui.fragment.discover.DiscoverPagerFragment;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsFragment;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsListFragment;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsListFragment2;
import com.calrenia.xiabanyue.ui.view.TabIndicator;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.volley.response.GetAppConfigResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

/**
 * Home screen: five tabs (hot, followed and nearby moments, discover, chats), the notification
 * bell, the "+" popup, the publish menu of TrendsActivity and a side menu with the user's own
 * screens. On start it shows the novice notice once, connects IM, reports the location and checks
 * the app config for updates.
 */
public class HomeActivity extends TrendsActivity implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Filled from activity_home by xUtils view injection; initData dereferences these fields, so
     * injection must have run before it.
     */
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.drawer_view)
    private View drawerView;
    @ViewInject(R.id.drawer_list)
    private ListView drawerList;
    @ViewInject(R.id.home_tabs)
    private LinearLayout tabs;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it.
     */
    @ViewInject(R.id.viewpager)
    ViewPager pager;

    /**
     * Its length sets the tab count, the pager's page count and the offscreen limit; the tab
     * layout needs at least this many TabIndicator children.
     */
    private final int[] tabTitles = {R.string.trends_tab_hot, R.string.trends_tab_focus,
            R.string.trends_tab_near, R.string.title_discorvery, R.string.title_msg};
    /**
     * Indexed like tabTitles; the first three tabs share one icon pair.
     */
    private final int[] tabIcons = {R.drawable.tabbar_xiabanyue_initial, R.drawable.tabbar_xiabanyue_initial,
            R.drawable.tabbar_xiabanyue_initial, R.drawable.tabbar_faxian_initial, R.drawable.tabbar_xiaoxi_initial};
    /**
     * The click icons, swapped in for the selected tab by onPageSelected.
     */
    private final int[] tabIconsSelected = {R.drawable.tabbar_xiabanyue_click, R.drawable.tabbar_xiabanyue_click,
            R.drawable.tabbar_xiabanyue_click, R.drawable.tabbar_faxian_click, R.drawable.tabbar_xiaoxi_click};

    /**
     * Side menu rows as {string id, icon id}; onItemClick switches on the string id.
     */
    private final int[][] menuItems = {
            {R.string.home_menu_page, R.drawable.wo_gerenziliao_icon},
            {R.string.slide_chongzhiyuanbao, R.drawable.wo_chongzhiyuanbao_icon},
            {R.string.members_center_title, R.drawable.home_badge_vip_common},
            {R.string.title_aibi_exchange, R.drawable.actionbar_integration_rule},
            {R.string.work_card_bind, R.drawable.common_mini_card},
            {R.string.home_menu_phone, R.drawable.wo_qiandao_icon},
            {R.string.home_menu_group, R.drawable.chat_group_circleinfo},
            {R.string.huodong_list_title, R.drawable.wo_wodequanzi_icon},
            {R.string.home_menu_huodong_mine, R.drawable.huodong_apply_checked},
            {R.string.slide_wodequanzi, R.drawable.wo_wodequanzi_icon},
            {R.string.setting, R.drawable.btn_settings_normal}};

    /**
     * Built once from menuItems in initData and in the same order, so a row's position maps to its
     * pair.
     */
    private final List<MenuModel> menus = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        // Runs the TrendsActivity setup before this screen adds its own views and actions.
        super.initData();
        actionBar.setActionbarTitle(R.string.title_home);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.wo_gerenziliao_icon, new HomeMenuListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_msg_selector,
                new HomeNotifyListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_add_selector,
                new HomeAddClickListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.ic_coterie_publish_selector,
                new HomePublishClickListener(this)));

        for (int i = 0; i < tabTitles.length; i++) {
            // Assumes the i-th child of home_tabs is a TabIndicator; any other view type there
            // would fail this cast.
            TabIndicator tab = (TabIndicator) tabs.getChildAt(i);
            tab.setText(tabTitles[i]);
            // Badges start at zero; only the last tab's count is updated later, by
            // onEventMainThread.
            tab.setMessageCount(0);
            // Each listener is given the index i of its own tab.
            tab.setOnClickListener(new HomeTabClickListener(this, i));
        }
        // Pages are held by the activity's support FragmentManager and built on demand by the
        // adapter.
        pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // A limit of length minus one, 4 for five tabs, keeps every page alive once created, so
        // switching tabs does not rebuild any of them.
        pager.setOffscreenPageLimit(tabTitles.length - 1);
        // This activity is its own page listener, so every page change ends in onPageSelected.
        pager.addOnPageChangeListener(this);
        // The listener fires only on changes, so page 0's selected icons are set by hand at start.
        onPageSelected(0);

        // Each row becomes a MenuModel with the string id and icon id of its pair.
        for (int[] item : menuItems) {
            MenuModel menu = new MenuModel();
            menu.setStrId(item[0]);
            menu.setIconId(item[1]);
            menus.add(menu);
        }
        drawerList.setAdapter(new MenuAdapter());
        drawerList.setOnItemClickListener(this);

        // Defaults to true, so a first run opens FlashActivity; the flag is saved as false first,
        // so the notice opens only once.
        if (PrefStore.getBoolean(this, PrefKeys.IS_FIRST_FLASH, true)) {
            PrefStore.saveBoolean(this, PrefKeys.IS_FIRST_FLASH, false);
            startActivity(new Intent(this, FlashActivity.class));
        }
        // Connects only when not already connected, so a recreated HomeActivity does not connect a
        // second time.
        if (!RongImManager.getInstance().isConnected()) {
            RongImManager.getInstance().connect(WorkApp.getCurrentUser(), this);
        }
        // Both replies come back to handler; only the app config, 5004, is handled in this class.
        UserApi.getInstance().updateLocation(handler);
        SystemApi.getInstance().getAppConfig(handler);
    }

    /**
     * The menu button opens the side menu, or closes it when open.
     */
    public void toggleMenu() {
        // drawerView is the drawer whose state is both checked and changed.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // TrendsActivity sees every message first; this screen then picks out 5004.
        super.handleMessage(msg);
        // 5004 is the app config; a forced update closes the app when the dialog is put off.
        if (msg.what == 5004) {
            GetAppConfigResp config = (GetAppConfigResp) ((ResponseObject) msg.obj).data;
            // A missing config, or a force_update other than the string 1, means an optional
            // update check.
            UpdateHelper.checkUpdateWithDialog(config != null && "1".equals(config.getForce_update()), this);
        }
    }

    /**
     * Refreshes only the chat tab, child 4, with the total unread count of group, private and
     * system conversations.
     */
    public void onEventMainThread(UnreadCountChangedEvent event) {
        // Skipped while RongIM or its client is not available, leaving the badge as it was.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            int count = RongIM.getInstance().getRongIMClient().getTotalUnreadCount(Conversation.ConversationType.GROUP,
                    Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
            ((TabIndicator) tabs.getChildAt(4)).setMessageCount(count);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TrendsActivity handles its own request codes first.
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the group created from the "+" popup: announce the members and open it.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null
                && RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            // Group chat targets are the group id with a B prefix, so id 42 becomes B42; the same
            // id is used for the notice and for opening the chat.
            String targetId = "B" + data.getStringExtra("groupId");
            // The notice text is the returned text followed by a fixed suffix.
            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, targetId,
                    InformationNotificationMessage.obtain(data.getStringExtra("text") + "加入了群聊"), null, null, null, null);
            // The title extra names the chat that opens; its targetId is the one the notice was
            // sent to.
            RongIM.getInstance().startGroupChat(this, targetId, data.getStringExtra("title"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes first, whichever row was picked.
        drawerLayout.closeDrawer(drawerView);
        // Rows that copy profile fields need a logged-in current user.
        UserModel user = WorkApp.getCurrentUser();
        Intent intent = null;
        // Switching on the string id rather than the position keeps each row tied to its screen if
        // menuItems is reordered.
        switch (menus.get(position).getStrId()) {
            case R.string.home_menu_page:
                intent = new Intent(this, HomePageActivity.class);
                intent.putExtra("user_code", user.getUserCode());
                intent.putExtra("user_name", user.getName());
                intent.putExtra("user_gender", user.getSex());
                intent.putExtra("user_avatar", user.getHeadUrl());
                break;
            case R.string.slide_chongzhiyuanbao:
                intent = new Intent(this, RechargeActivity.class);
                break;
            case R.string.members_center_title:
                intent = new Intent(this, MembersActivity.class);
                break;
            case R.string.title_aibi_exchange:
                intent = new Intent(this, IntegrationConvertActivity.class);
                // The score is passed as text, so a score of 120 goes as "120".
                intent.putExtra("score", String.valueOf(user.getScore()));
                break;
            case R.string.work_card_bind:
                intent = new Intent(this, WorkCardBindActivity.class);
                break;
            case R.string.home_menu_phone:
                // A null or empty mobile opens the bind flow in MODE_BIND; a bound number shows
                // PhoneBindedActivity.
                if (TextUtils.isEmpty(user.getMobile())) {
                    intent = new Intent(this, BindOrChangePhoneActivity.class);
                    intent.putExtra("start_mode", BindOrChangePhoneActivity.MODE_BIND);
                } else {
                    intent = new Intent(this, PhoneBindedActivity.class);
                }
                break;
            case R.string.home_menu_group:
                intent = new Intent(this, GroupListActivity.class);
                intent.putExtra("user_code", user.getUserCode());
                break;
            case R.string.huodong_list_title:
                intent = new Intent(this, HuoDongActivity.class);
                break;
            case R.string.home_menu_huodong_mine:
                intent = new Intent(this, HuoDongMineActivity.class);
                break;
            case R.string.slide_wodequanzi:
                intent = new Intent(this, CoterieHomeActivity.class);
                break;
            case R.string.setting:
                intent = new Intent(this, SettingActivity.class);
                break;
        }
        // A row added to menuItems needs a case here too, since intent stays null otherwise.
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every tab is redrawn on each change: the chosen index gets its click icon, the rest
        // their initial one.
        for (int i = 0; i < tabTitles.length; i++) {
            ((TabIndicator) tabs.getChildAt(i)).setIndicator(i == position ? tabIconsSelected[i] : tabIcons[i]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page positions match tab indexes: 0 to 2 are the three moment lists, 3 is discover, and any
     * other position the conversation list.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Tied to tabTitles, so the page count follows the tab count.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so
            // new instances are made here rather than kept.
            switch (position) {
                case 0:
                    return TrendsListFragment.newInstance();
                case 1:
                    return TrendsFragment.newInstance();
                case 2:
                    return TrendsListFragment2.newInstance();
                case 3:
                    return DiscoverPagerFragment.newInstance(0);
                default:
                    // The default covers position 4 and any higher position.
                    return new ConversationListFragment();
            }
        }
    }

    /**
     * Reads the outer menus list, so its rows follow the order of menuItems.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when none is recycled; the child lookups below still run
                // on every bind, as ViewHolder is not used here.
                convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.slidmenu_item, parent, false);
            }
            MenuModel menu = menus.get(position);
            ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(menu.getIconId());
            ((TextView) convertView.findViewById(R.id.menu_title)).setText(menu.getStrId());
            // The indicator shows only for a count above zero, so 0 hides it and 3 shows it.
            convertView.findViewById(R.id.menu_indicator).setVisibility(menu.getCount() > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
