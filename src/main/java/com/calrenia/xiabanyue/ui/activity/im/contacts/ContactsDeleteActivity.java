/*
 * Lists a circle's members page by page and lets the user tick members to remove from it. GroupApi
 * replies arrive in handleMessage. Member pages go to handleUserList, which fills the
 * ContactDeleteAdapter and advances currentPage. A deletion reply turns the removed names into a
 * result Intent before finishing. Row taps toggle users in the static selectedUsers list and
 * relabel the delete button, and deleteSelectedMembers sends their user codes.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ContactDeleteAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ContactsDeleteActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        EmptyView.OnEmptyRefreshListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView pullToRefreshList;

    @ViewInject(R.id.loading_view)
    private LoadingView loadingView;

    @ViewInject(R.id.empty_view)
    private EmptyView emptyView;

    private ContactDeleteAdapter adapter;

    /**
     * Static so that code outside the activity can reach the selection. It is created in onCreate
     * and cleared and nulled in onDestroy.
     */
    public static List<UserModel> selectedUsers = null;

    private String circleCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_delete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedUsers = new ArrayList<UserModel>();
        // circleCode names the circle for both the member listing and the deletion request.
        circleCode = getIntent().getStringExtra("circleCode");

        actionBar.setActionbarTitle(R.string.contacts_delete);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_arrow_back, new ContactsDeleteBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, "删除", new ContactsDeleteConfirmListener(this)));

        View actionItem = actionBar.getActionAt(0);
        TextView confirmButton = (TextView) actionItem.findViewById(R.id.text_view);
        confirmButton.setTextColor(getResources().getColor(R.color.text8));
        actionItem.setEnabled(false);

        adapter = new ContactDeleteAdapter(this);
        pullToRefreshList.setAdapter(adapter);
        // Only pulling from the end is enabled, so further pages load through onPullUpToRefresh
        // and the pull-down callback stays empty.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnItemClickListener(this);
        // The loading view shows while the list is empty. handleError may later swap in the empty
        // view.
        pullToRefreshList.setEmptyView(loadingView);

        loadUsers(1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // 成员列表
            case 12006:

                stopRefresh();
                // The reply is cast, unchecked, to a GetUserListResp response.
                handleUserList((ResponseObject<GetUserListResp>) msg.obj);
                break;

            // 成员已删除
            case 12003:

                dismissLoadingDialog();

                StringBuffer text = new StringBuffer();

                for (UserModel user : selectedUsers) {

                    if (text.length() > 0) {
                        text.append(",");
                    }
                    text.append(user.getName());
                }
                // Names are joined with commas, e.g. Ann,Bo. The suffix is added only when at
                // least one user was selected.
                if (text.length() > 0) {
                    text.append("被踢出了群聊");
                }
                Intent i1 = new Intent();
                i1.putExtra("content", text.toString());
                setResult(RESULT_OK, i1);
                finish();

                break;

            // 请求出错
            case 1002:

                dismissLoadingDialog();
                // Both the loading dialog and any refresh are stopped, because the error may come
                // from either a deletion or a page load.
                stopRefresh();
                handleError((VolleyError) msg.obj);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void handleError(VolleyError error) {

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

        // With an empty list, the message goes into the empty view. That view gets a tap-to-retry
        // listener and replaces the loading view as the list's empty view. Otherwise the message
        // appears as a toast.
        if (adapter.getCount() == 0) {

            showEmptyView();
            emptyView.setEmptyViewText(text);
            emptyView.setEmptyViewIcon(R.drawable.ic_list_empty);
            emptyView.setOnEmptyRefreshListener(this);
            pullToRefreshList.setEmptyView(emptyView);
        } else {

            ToastUtils.show(this, text);
        }
    }

    @Override
    protected void onDestroy() {

        selectedUsers.clear();
        selectedUsers = null;

        super.onDestroy();
    }

    @Override
    public void onEmptyClick(View view) {

        showLoading();

        // Resetting to page 1 makes the next reply replace the adapter contents instead of
        // appending to them.
        currentPage = 1;
        loadUsers(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests currentPage, which handleUserList has already advanced past the last page
        // received.
        loadUsers(currentPage);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows whose checkbox is GONE cannot be toggled.
        if (view.findViewById(R.id.checkbox).getVisibility() != View.GONE) {

            toggleUser((UserModel) parent.getItemAtPosition(position));
        }
    }

    /**
     * 选中或者取消某个联系人
     */
    private void toggleUser(UserModel user) {
        if (user != null) {
            // contains and remove rely on UserModel.equals to match the tapped user.
            if (selectedUsers.contains(user)) {
                selectedUsers.remove(user);
            } else {
                selectedUsers.add(user);
            }
        }

        View actionItem = actionBar.getActionAt(0);
        TextView confirmButton = (TextView) actionItem.findViewById(R.id.text_view);
        if (selectedUsers.size() > 0) {
            confirmButton.setTextColor(getResources().getColor(R.color.blue));
            // The label shows the count, e.g. two selected users give 删除(2).
            confirmButton.setText("删除(" + selectedUsers.size() + ")");
            actionItem.setEnabled(true);
        } else {
            confirmButton.setText("删除");
            confirmButton.setTextColor(getResources().getColor(R.color.text8));
            actionItem.setEnabled(false);
        }

        // Rebinds the rows after the selection changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * The next page to request. It only advances when the adapter holds fewer users than the
     * reported total.
     */
    private int currentPage = 1;

    /**
     * 加载一页联系人
     */
    private void loadUsers(int page) {
        GroupApi.getInstance().getCirclePersonList(page, circleCode, handler);
    }

    /**
     * 初始化和同步联系人列表
     */
    private void handleUserList(ResponseObject<GetUserListResp> res) {

        // A worked example with a total of 25 and replies of 10, 10 and 5 items. Page 1 fills 10
        // and moves to page 2, page 2 appends to reach 20, and page 3 reaches 25. A fourth request
        // finds 25 not below 25, so its items are dropped and a no-more toast shows.
        PageModel pageModel = res.data.page;
        if (currentPage == 1) {
            adapter.clear();
            adapter.addUsers(res.data.items);
            adapter.notifyDataSetChanged();

            if (adapter.getCount() < pageModel.total) {
                currentPage++;
            }
        } else {
            // The check uses the count before appending, so a page that arrives after the total is
            // reached is ignored.
            if (adapter.getCount() < pageModel.total) {
                adapter.addUsers(res.data.items);
                adapter.notifyDataSetChanged();
                currentPage++;
            } else {
                ToastUtils.show(this, R.string.no_more);
            }
        }

        if (adapter.getCount() > 0) {
            hideEmptyAndLoading();
        } else {
            // An empty result is routed through handleError. Because it is a plain VolleyError,
            // its own message is shown in the empty view.
            handleError(new VolleyError("没有加载到数据"));
        }
    }

    final void deleteSelectedMembers() {

        // Nothing is sent when no user is selected. Otherwise user codes are comma-joined, and the
        // reply arrives as a deletion or error message.
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            showLoadingDialog("正在删除...");
            StringBuffer text = new StringBuffer();
            for (UserModel user : selectedUsers) {

                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(user.getUserCode());
            }

            GroupApi.getInstance().deleteCommunityUsers(circleCode, text.toString(), handler);
        }
    }


    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyAndLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void stopRefresh() {
        pullToRefreshList.onRefreshComplete();
    }
}
