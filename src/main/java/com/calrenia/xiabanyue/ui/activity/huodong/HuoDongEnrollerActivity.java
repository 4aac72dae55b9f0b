/*
 * Shows a paged list of the users enrolled in one activity, whose id arrives as the "activity_id"
 * Intent extra. initData wires the list adapter and the refresh layout, then requests the current
 * page. Results and Volley errors come back as Messages, which handleMessage routes to
 * onUsersLoaded or handleError. The shared pageIndex decides whether a result replaces or extends
 * the list and which refresh indicator is stopped. Tapping a user opens their home page.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.list.UserListAdapter;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动报名者界面
 *
 */

public class HuoDongEnrollerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.user_list)
    private ListView listView;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    /**
     * Page number sent with the next request; 1 means a fresh load that replaces the list, and any
     * higher value means load-more.
     */
    int pageIndex = 1;
    private UserListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruction_pager;
    }

    /**
     * Maps each Volley error subclass to a string resource and falls back to the error's own
     * message. After the toast it stops the indicator for the current mode, then lowers pageIndex
     * by one but never below 1, e.g. 3 becomes 2 while 1 stays 1.
     */
    @Override
    public void handleError(com.android.volley.VolleyError error) {
        final String message;
        if (error instanceof com.android.volley.NetworkError) {
            message = getResources().getString(R.string.enroller_error_network);
        } else if (error instanceof com.android.volley.ServerError) {
            message = getResources().getString(R.string.enroller_error_server);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = getResources().getString(R.string.enroller_error_auth);
        } else if (error instanceof com.android.volley.ParseError) {
            message = getResources().getString(R.string.enroller_error_parse);
        } else {
            message = error.getMessage();
        }

        ToastUtils.show(this, message);
        updateRefreshState();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.huodong_enroller_title);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.actionbar_home_back,
                new EnrollerBarListener(this)));

        adapter = new UserListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new EnrollerRefreshListener(this));

        refreshLayout.autoRefresh();

        loadActivityUsers();
    }

    @Override
    public void handleMessage(Message message) {
        LogUtils.d("message.what: " + message.what);
        super.handleMessage(message);

        // Case 11013 carries a ResponseList of SimpleUserModel in obj and case 1002 carries a
        // VolleyError; other codes get only the base class handling above.
        switch (message.what) {
            case 11013:
                onUsersLoaded((ResponseList<SimpleUserModel>) message.obj);
                break;

            case 1002:
                handleError((com.android.volley.VolleyError) message.obj);
                break;
        }
    }

    /**
     * Page 1 clears and refills the adapter. A later page is appended only when page.getTotal() is
     * above 0; otherwise a toast reports that everything is loaded and the list is unchanged, e.g.
     * pageIndex 3 with total 0 adds nothing.
     */
    private void onUsersLoaded(ResponseList<SimpleUserModel> result) {
        PageModel page = result.page;
        if (pageIndex == 1) {
            adapter.clearData();
            adapter.addData(result.data);
            adapter.notifyDataSetChanged();
        } else {
            if (page.getTotal() > 0) {
                adapter.addData(result.data);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(this, "已经全部加载完成");
            }
        }

        updateRefreshState();
    }

    /**
     * A missing extra gives activity id 0; the handler passed in is where the messages consumed by
     * handleMessage arrive.
     */
    final void loadActivityUsers() {
        int activityId = getIntent().getIntExtra("activity_id", 0);
        ActivityApi.getInstance().getActivityUsers(activityId, pageIndex, handler);
    }

    /**
     * Picks the indicator from the current pageIndex, which is why handleError calls this before
     * it decrements the counter.
     */
    private void updateRefreshState() {
        LogUtils.d("mPageIndex:" + pageIndex);
        if(pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this); //关闭Activity时取消请求
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleUserModel user = (SimpleUserModel) parent.getItemAtPosition(position);
        if (user != null) {
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("user_code", user.getUserCode());
            intent.putExtra("user_name", user.getNickName());
            intent.putExtra("user_avatar", user.getHeadUrl());
            intent.putExtra("user_gender", user.getGender());
            startActivity(intent);
        }
    }

}
