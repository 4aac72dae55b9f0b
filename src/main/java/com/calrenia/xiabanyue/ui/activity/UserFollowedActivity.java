/*
 * Shows a paged list of the users a given user follows, with pull-down refresh and load-more, and
 * opens a user's home page on tap. onCreate asks UserApi for the page held in pageIndex and passes
 * handler, so replies reach handleMessage, which routes them to showUserList or handleError. Both
 * end in finishRefreshing, which uses pageIndex to pick which refresh indicator to stop. pageIndex
 * is the shared state that decides whether a reply replaces the list or appends to it.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserFollowedActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    private UserAdapter adapter;
    String userCode;
    /**
     * Page number, starting at 1. Value 1 means a reply replaces the list and ends a pull-down
     * refresh; any higher value appends rows and ends a load-more.
     */
    int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_followed;
    }

    @Override
    public void handleError(com.android.volley.VolleyError error) {
        String errorMessage = null;
        if (error instanceof com.android.volley.NetworkError) {
            errorMessage = getResources().getString(R.string.message_error_network);
        } else if (error instanceof com.android.volley.ServerError) {
            errorMessage = getResources().getString(R.string.message_error_server);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            errorMessage = getResources().getString(R.string.message_error_auth);
        } else if (error instanceof com.android.volley.ParseError) {
            errorMessage = getResources().getString(R.string.message_error_parse);
        } else {
            errorMessage = error.getMessage();
        }
        ToastUtils.showToast(this, errorMessage);
        finishRefreshing();
        // finishRefreshing has already run with the failed page's number, so for page 2 it stops
        // the load-more indicator and only then drops to 1. The step back never goes below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 1001 carries a user list response. 1002 carries an error object of type com.android.volley.VolleyError.
            case 1001:
                showUserList((ResponseObject<GetUserListResp>) msg.obj);
                break;
            case 1002:
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            default:
                break;
        }
    }

    private void showUserList(ResponseObject<GetUserListResp> response) {
        PageModel page = response.data.page;
        // Page 1 clears the adapter first, so a refresh replaces the old rows instead of appending
        // a second copy.
        if (pageIndex == 1) {
            adapter.clear();
            adapter.addUsers(response.data.items);
            adapter.notifyDataSetChanged();
        } else {
            // On later pages, a total of 0 in the page info leaves the list unchanged and only
            // shows a toast that everything has loaded.
            if (page.getTotal() > 0) {
                adapter.addUsers(response.data.items);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(this, "已经全部加载完成");
            }
        }
        finishRefreshing();
    }

    @Override
    protected void initData() {
        // userCode is read only from the intent extra here; the title then depends on whether
        // UserApi reports it as the current user.
        userCode = getIntent().getStringExtra("user_code");
        if (UserApi.getInstance().isCurrentUser(userCode)) {
            actionBar.setActionbarTitle(R.string.my_attentions);
        } else {
            actionBar.setActionbarTitle(R.string.his_attentions);
        }
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_back,
                new UserFollowedBackListener(this)));

        adapter = new UserAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Turns on the pull-up load-more gesture alongside pull-down refresh.
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new UserFollowedRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the first page; pageIndex is still 1 here, so the reply fills the list from
        // scratch.
        UserApi.getInstance().getUserAttention(pageIndex, 1, userCode, handler);

    }

    //刷新，加载完毕
    private void finishRefreshing() {
        // This must run before handleError changes pageIndex, because the value chooses which
        // indicator to stop.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked row's UserModel supplies the code, name and avatar URL passed as extras to
        // HomePageActivity.
        UserModel user = (UserModel) parent.getItemAtPosition(position);
        Intent i = new Intent(this, HomePageActivity.class);
        i.putExtra("user_code", user.getUserCode());
        i.putExtra("user_name", user.getName());
        i.putExtra("user_avatar", user.getHeadUrl());
        startActivity(i);
    }
}
