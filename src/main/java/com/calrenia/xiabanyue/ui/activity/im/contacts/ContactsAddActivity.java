/*
 * Lets the user pick contacts across two tabbed contact fragments, then either adds them to an
 * existing group or creates a new group with them. The selection lives in the static selectedUsers
 * list: onCreate resets it, optionally pre-filling it from the members extra, and onDestroy clears
 * it. A SignalEvent refreshes the confirm button from the list's size. addSelectedMembers sends a
 * GroupApi request with the activity's handler. handleMessage then turns the reply into a result
 * Intent and finishes, or shows a toast on error.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.event.SignalEvent;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.im.IMContactsFragment;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.CreateGroupResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactsAddActivity extends BaseActivity {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private String[] pageTitles = {"粉丝", "关注"};

    /**
     * Static so that code outside this activity can reach the selection. It is only non-null
     * between onCreate and onDestroy.
     */
    public static ArrayList<UserModel> selectedUsers = null;

    /**
     * The intent action decides between adding to groupId and creating a new group; see
     * addSelectedMembers.
     */
    private String action;
    private String groupId;
    private String[] members;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        action = getIntent().getAction();
        LogUtils.d("action ===========================" + action);
        groupId = getIntent().getStringExtra("groupId");
        members = getIntent().getStringArrayExtra("members");
        LogUtils.d("ContactsAddActivity members=======================" + members);
        selectedUsers = new ArrayList<UserModel>();
        // Pre-selection only happens when not adding to an existing group. Members missing from
        // the Rong user cache are skipped, not added.
        if (!TextUtils.equals(action, "intent.action.group.add.member") && members != null) {

            for (int i = 0; i < members.length; i++) {

                String userId = members[i];

                UserInfo user = RongContext.getInstance().getUserInfoFromCache(userId);
                if (user != null) {

                    UserModel userModel = new UserModel();
                    userModel.setUserCode(user.getUserId());
                    userModel.setName(user.getName());
                    // Null if a cached user has no portrait URI.
                    userModel.setHeadUrl(user.getPortraitUri() == null ? null : user.getPortraitUri().toString());

                    selectedUsers.add(userModel);
                }
            }
        }


        actionBar.setActionbarTitle("添加成员");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_arrow_back, new ContactsAddFinishListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, "确定", new ContactsAddConfirmListener(this)));

        // Index 0 is the confirm item from the only addAction call. It starts greyed and disabled,
        // and only updateConfirmButton enables it.
        View actionItem = actionBar.getActionAt(0);
        TextView confirmButton = (TextView) actionItem.findViewById(R.id.text_view);
        confirmButton.setTextColor(getResources().getColor(R.color.text8));
        actionItem.setEnabled(false);

        fragments = new ArrayList<Fragment>();

        // The order of the fragments list must match pageTitles, because TabPagerAdapter indexes
        // both by the same position.
        IMContactsFragment fansContactsFragment = IMContactsFragment.newInstance(2, members);
        fragments.add(fansContactsFragment);
        IMContactsFragment concernContactsFragment = IMContactsFragment.newInstance(1, members);
        fragments.add(concernContactsFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 成员已加入群聊
            case 12002:

                dismissLoadingDialog();

                StringBuffer text = new StringBuffer();
                // All selected names are joined with commas and the suffix is appended, e.g. Ann
                // and Bo give Ann,Bo followed by the suffix. With nothing selected the content
                // extra is empty.
                for (UserModel user : selectedUsers) {

                    if (text.length() > 0) {
                        text.append(",");
                    }
                    text.append(user.getName());
                }
                if (text.length() > 0) {
                    text.append("加入了群聊");
                }
                // The joined text is returned as the content extra with RESULT_OK, and the
                // activity closes.
                Intent i1 = new Intent();
                i1.putExtra("content", text.toString());
                setResult(RESULT_OK, i1);
                finish();

                break;

            // 群聊已创建
            case 12004:

                dismissLoadingDialog();

                // This is an unchecked cast of the GroupApi reply. A null reply only omits the
                // groupId extra.
                ResponseObject<CreateGroupResp> res = (ResponseObject<CreateGroupResp>) msg.obj;

                StringBuffer title1 = new StringBuffer();
                StringBuffer text1 = new StringBuffer();

                // The title follows the same rule as in addSelectedMembers: the current user's
                // name, then at most three selected names, because the loop breaks once i reaches
                // 3. For Me with Ann, Bo, Cy and Di this gives Me,Ann,Bo,Cy.
                title1.append(WorkApp.getCurrentUser().getName());

                for (int i = 0; i < selectedUsers.size(); i++) {

                    if (i > 2) {
                        break;
                    }

                    if (title1.length() > 0) {
                        title1.append(",");
                    }
                    title1.append(selectedUsers.get(i).getName());
                }

                // Unlike the title, the text extra lists every selected name.
                for (int i = 0; i < selectedUsers.size(); i++) {

                    if (text1.length() > 0) {
                        text1.append(",");
                    }
                    text1.append(selectedUsers.get(i).getName());
                }
                Intent i2 = new Intent();
                if (res != null) {
                    i2.putExtra("groupId", res.data.getCommunityId());
                }
                i2.putExtra("title",  title1.toString());
                i2.putExtra("text",  text1.toString());
                setResult(RESULT_OK, i2);
                finish();

                break;

            // 请求出错
            case 1002:

                dismissLoadingDialog();
                // The loading dialog is closed first, then the message object is cast to
                // VolleyError.
                handleError((VolleyError) msg.obj);
                break;
        }
    }

    @Override
    public void handleError(VolleyError error) {

        // Known Volley error subclasses map to string resources. Any other error falls back to its
        // own message.
        String text;

        if (error instanceof NetworkError) {
            text = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            text = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            text = getResources().getString(R.string.auth_error);
        } else if (error instanceof ParseError) {
            text = getResources().getString(R.string.parse_error);
        } else {
            text = error.getMessage();
        }

        ToastUtils.show(this, text);
    }

    @Override
    protected void onDestroy() {

        // Empties and nulls the shared static list, so the selection's lifetime ends with this
        // activity.
        selectedUsers.clear();
        selectedUsers = null;

        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments instead of creating new ones in getItem.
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

    /**
     * Each SignalEvent re-reads the size of selectedUsers to relabel the confirm button.
     */
    public void onEventMainThread(SignalEvent event) {
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        View actionItem = actionBar.getActionAt(0);
        TextView confirmButton = (TextView) actionItem.findViewById(R.id.text_view);
        // With a selection, the label shows its count in blue and is enabled, e.g. three users
        // give 确定(3). Otherwise it reverts to the plain greyed, disabled label.
        if (selectedUsers.size() > 0) {
            confirmButton.setTextColor(getResources().getColor(R.color.blue));
            confirmButton.setText("确定(" + selectedUsers.size() + ")");
            actionItem.setEnabled(true);
        } else {
            confirmButton.setText("确定");
            confirmButton.setTextColor(getResources().getColor(R.color.text8));
            actionItem.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 进行添加成员
     */
    final void addSelectedMembers() {

        // Nothing happens when the selection is empty or has already been nulled by onDestroy.
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            showLoadingDialog("正在添加成员...");
            StringBuffer userCodes = new StringBuffer();
            StringBuffer title = new StringBuffer();

            title.append(WorkApp.getCurrentUser().getName());

            // User codes are joined with commas, e.g. codes a1 and b2 give a1,b2.
            for (int i = 0; i < selectedUsers.size(); i++) {

                if (userCodes.length() > 0) {
                    userCodes.append(",");
                }
                userCodes.append(selectedUsers.get(i).getUserCode());
            }

            for (int i = 0; i < selectedUsers.size(); i++) {

                if (i > 2) {
                    break;
                }

                if (title.length() > 0) {
                    title.append(",");
                }
                title.append(selectedUsers.get(i).getName());
            }

            // Only the add-member action posts to the existing groupId. Every other action creates
            // a new group named by title. Either reply comes back through handler to
            // handleMessage.
            if (TextUtils.equals(action, "intent.action.group.add.member")) {
                GroupApi.getInstance().addCommunityUsers(groupId, userCodes.toString(), handler);
            } else {
                GroupApi.getInstance().createCommunity(userCodes.toString(), title.toString(), handler);
            }


        }
    }

}
