/*
 * Lists a circle's members page by page in a pull-to-refresh list. Depending on the intent action,
 * a tap either opens the member's home page or returns the member to the caller. onCreate reads
 * the circle code and action, then requests a page from CircleManager, and the replies come back
 * to handleMessage. pageIndex is shared by all requests: pulling down resets it to 1, pulling up
 * reuses it, and showUsers advances it only while fewer rows are loaded than the server total. On
 * errors with no rows, an empty view with a retry replaces the loading view.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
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

public class GroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.loading_view)
    private LoadingView loadingView;
    @ViewInject(R.id.empty_view)
    private EmptyView emptyView;
    @ViewInject(R.id.lv)
    private PullToRefreshListView listView;

    private UserAdapter adapter;

    /**
     * The next page to request, starting at 1. showUsers increments it after adding a page while
     * rows remain on the server.
     */
    private int pageIndex = 1;
    private String circleCode;
    /**
     * The intent action that decides what a member tap does. With any other action, taps do
     * nothing.
     */
    private String action;


    private void showUsers(ResponseObject<GetUserListResp> obj) {
        PageModel pageModel = obj.data.page;
        // Page 1 replaces the list, which is how a pull-down refresh drops old rows.
        if (pageIndex == 1) {
            adapter.clear();
            adapter.addUsers(obj.data.items);
            adapter.notifyDataSetChanged();
            // Example: with a total of 25 and 20 rows on page 1, 20 < 25, so pageIndex becomes 2
            // and the next pull-up asks for page 2.
            if (adapter.getCount() < pageModel.total) {
                pageIndex++;
            }
        } else {
            // Later pages are added only while the loaded count is still below the total. Once 25
            // of 25 are loaded, a further pull-up shows a no-more-items toast and leaves pageIndex
            // unchanged.
            if (adapter.getCount() < pageModel.total) {
                adapter.addUsers(obj.data.items);
                adapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                ToastUtils.show(this, R.string.hint_no_more_list_item);
            }
        }
        if (adapter.getCount() > 0) {
            showList();
        } else {
            // An empty result goes through handleError so that the empty view and its retry hook
            // appear.
            handleError(new VolleyError("没有加载到数据"));
        }
    }

    private void requestMembers() {
        CircleManager.getInstance().requestPersonList(pageIndex, circleCode, this.handler);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void finishRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_group_member;
    }

    @Override
    public void handleError(VolleyError errorResult) {
        String errorMsg =
                errorResult instanceof NetworkError ? getResources().getString(R.string.error_msg_network_not_connected) :
                        errorResult instanceof ServerError ? getResources().getString(R.string.error_msg_network_error) :
                                errorResult instanceof AuthFailureError ? getResources().getString(R.string.error_msg_auth_failed) :
                                        errorResult instanceof ParseError ? getResources().getString(R.string.error_msg_not_reasonable) :
                                                errorResult.getMessage();
        // With no rows loaded, the error replaces the list with the empty view, which retries
        // through onEmptyClick. Otherwise the rows stay visible and only a toast is shown.
        if (adapter.getCount() == 0) {
            showEmptyView();
            emptyView.setEmptyViewText(errorMsg);
            emptyView.setEmptyViewIcon(R.drawable.empty);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.show(this, errorMsg);
        }
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.title_common_group_member);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_action_back, new GroupMemberBackListener(this)));
        adapter = new UserAdapter(this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The loading view acts as the list's empty view until the first rows arrive.
        listView.setEmptyView(loadingView);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // Code 1001 carries a GetUserListResp and 1002 carries a VolleyError. Both cases end
            // the pull-to-refresh animation first.
            case 1001:
                finishRefresh();
                ResponseObject<GetUserListResp> obj = (ResponseObject<GetUserListResp>) msg.obj;
                showUsers(obj);
                break;
            case 1002:
                finishRefresh();
                handleError((VolleyError) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleCode = getIntent().getStringExtra("circleCode");
        action = getIntent().getAction();
        requestMembers();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onEmptyClick(View v) {
        showLoadingView();
        requestMembers();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserModel user = (UserModel) parent.getItemAtPosition(position);
        // With the "...conversation.set" action, a tap shows the member's home page. With
        // "...conversation.at", it returns the UserModel as "user_model" with RESULT_OK and closes
        // the activity.
        if (TextUtils.equals(action,"intent.action.from.conversation.set")) {
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("user_code", user.getUserCode());
            intent.putExtra("user_name", user.getName());
            intent.putExtra("user_avatar", user.getHeadUrl());
            startActivity(intent);
        }else if (TextUtils.equals(action,"intent.action.from.conversation.at")) {
            Intent intent = new Intent();
            intent.putExtra("user_model",user);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageIndex to 1 makes showUsers clear the adapter before adding the reply.
        pageIndex = 1;
        requestMembers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests whatever page pageIndex now points to. If the last page was already added,
        // showUsers only shows a toast.
        requestMembers();
    }
}
