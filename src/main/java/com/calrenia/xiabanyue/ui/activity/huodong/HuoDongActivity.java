/*
 * Shows a paginated list of ActivityModel items, with pull-down to reload and pull-up to load
 * more. Every request goes through requestActivities with the current page, and the reply comes
 * back to handleMessage. A success (what 11000) passes through showActivities, which clears the
 * list on page 1, appends the items and advances page. Failures (1002) and empty pages both end in
 * handleError, which shows the empty view with a message while the list has no rows, and a toast
 * otherwise. Tapping a row opens HuoDongDetailActivity with that model.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.huodong.adapter.ActivityListAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HuoDongActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.loading_view)
    private LoadingView loadingView;
    @ViewInject(R.id.empty_view)
    private EmptyView emptyView;
    @ViewInject(R.id.list)
    private PullToRefreshListView listView;

    private ActivityListAdapter adapter;
    /**
     * The page the next request will ask for. It advances only after a non-empty reply, so failed
     * or empty pages are asked for again.
     */
    private int page = 1;

    private void showActivities(ResponseList<ActivityModel> activityList) {
        List<ActivityModel> data = activityList.data;
        // An empty or missing page is turned into a plain VolleyError, so handleError's else
        // branch shows its message. Switching to PULL_FROM_START removes pull-up, which stops
        // further load-more at the end of the list. page is not advanced.
        if (data == null || data.size() == 0) {
            VolleyError errorResult = new VolleyError("暂无活动内容");
            handleError(errorResult);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Only a page-1 reply replaces the list. On a pull-down that returns nothing, the early
        // return above skips this, so the old rows stay and a toast appears.
        if (page == 1)
            adapter.clear();

        adapter.addActivities(activityList.data);
        adapter.notifyDataSetChanged();
        // After a load-more, the list scrolls by one item so the newly added rows start to come
        // into view.
        if (page > 1) {
            ListView view = listView.getRefreshableView();
            view.smoothScrollByOffset(1);
        }
        // Example: page 1 arrives and page becomes 2; a pull-up asks for 2 and page becomes 3; a
        // pull-down resets it to 1.
        page++;
    }

    private void requestActivities() {
        ActivityApi.getInstance().getActivityList(page, handler);
    }

    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void stopRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huodong_list;
    }

    @Override
    public void handleError(VolleyError error) {
        String msg = "";
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network_check);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server_abnormal);
        } else if (error instanceof AuthFailureError) {
            msg = getResources().getString(R.string.error_auth_failed);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_data_parse);
        } else {
            msg = error.getMessage();
        }
        // With no rows, the message goes into the empty view, which gets a retry listener and
        // replaces loadingView as the list's empty view. With rows present, only a toast is shown.
        if (adapter.getCount() == 0) {
            showEmpty();
            emptyView.setEmptyViewText(msg);
            emptyView.setEmptyViewIcon(R.drawable.empty_list_icon);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.show(this, msg);
        }
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.huodong_list_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back,
                new FinishClickListener(this)));
        adapter = new ActivityListAdapter(this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // loadingView serves as the empty view until the first reply, so a spinner shows while
        // page 1 loads.
        listView.setEmptyView(loadingView);
        requestActivities();
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("message===================================" + msg);
        super.handleMessage(msg);
        switch (msg.what) {
            case 11000: {
                // Both the load-more footer and the pull refresh are ended, because either gesture
                // may have started this request.
                listView.onLoadComplete();
                stopRefresh();
                ResponseList<ActivityModel> responseList = (ResponseList<ActivityModel>) msg.obj;
                showActivities(responseList);
                break;
            }
            case 1002: {
                // Only the pull refresh is ended here; handleError then decides between the empty
                // view and a toast.
                stopRefresh();
                VolleyError errorResult = (VolleyError) msg.obj;
                handleError(errorResult);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled when the activity is destroyed, so their replies are no
        // longer delivered to it.
        RequestManager.cancelAll(this);
    }

    @Override
    public void onEmptyClick(View v) {
        // Retries the same page, since a failure never advanced it; the loading view replaces the
        // empty view until the reply arrives.
        showLoading();
        requestActivities();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ActivityModel model = (ActivityModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, HuoDongDetailActivity.class);
        intent.putExtra("activity_model", model);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes showActivities clear the adapter when the reply arrives.
        page = 1;
        requestActivities();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestActivities();
    }

}
