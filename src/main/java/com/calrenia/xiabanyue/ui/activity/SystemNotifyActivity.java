/*
 * Lists system notifications in a list whose pull-to-refresh is turned off. initData posts a
 * PulseEvent, sets up the list with the loading view as its empty view, and schedules
 * SystemNotifyLoadRunnable on a new Handler. The loaded list comes back to handleMessage as what
 * 1001 carrying a List of MessageModel, which handleMessageList appends to the adapter. An empty
 * result becomes an error so the empty view appears, and tapping it shows the spinner and loads
 * again.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.event.PulseEvent;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.MessageAdapter2;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 系统通知界面
 */
public class SystemNotifyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener {

    /**
     * 标题栏View
     */
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;

    /**
     * 显示正在加载出来的页面
     */
    @ViewInject(R.id.et_loading_view)
    private LoadingView loadingView;

    /**
     * 当加载不出来的时候显示空白界面
     */
    @ViewInject(R.id.et_empty_view)
    private EmptyView emptyView;

    /**
     * 通知的listview下拉刷新控件
     */
    @ViewInject(R.id.lv_notify)
    private PullToRefreshListView notifyListView;

    /**
     * 通知列表的adapter
     */
    private MessageAdapter2 notifyAdapter;

    /**
     * 显示通知消息列表
     *
     * @param msgList 通知消息列表
     */
    private void handleMessageList(List<MessageModel> msgList) {

        // Appends rather than replaces; a reload is triggered from the empty view, which
        // handleError sets up only when the adapter holds nothing.
        notifyAdapter.addMessages(msgList);
        notifyAdapter.notifyDataSetChanged();

        // Zero notifications after the append is reported as an error so that handleError shows
        // the empty view with a retry.
        if (notifyAdapter.getCount() > 0) {
            hideLoadingAndEmpty();
        } else {
            handleError(new VolleyError("没有加载到数据"));
        }

    }

    private void loadNotifications() {
        // The Handler is bound to the calling thread's looper, so the runnable runs after the
        // current message finishes rather than inside initData.
        new Handler().post(new SystemNotifyLoadRunnable(this));
    }

    @Override
    public void onEmptyClick(View view) {

        // Hides the empty view and shows the spinner while the reload runs.
        showLoadingView();
        loadNotifications();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_system_notify;
    }

    @Override
    public void handleError(VolleyError errorResult) {

        // Volley error subclasses become resource strings; anything else, including the no-data
        // error from handleMessageList, shows its own message.
        String message = null;
        if (errorResult instanceof NetworkError) {

            message = getResources().getString(R.string.err_network);
        } else if (errorResult instanceof ServerError) {
            message = getResources().getString(R.string.err_server);
        } else if (errorResult instanceof AuthFailureError) {

            message = getResources().getString(R.string.err_auth_request);
        } else if (errorResult instanceof ParseError) {
            message = getResources().getString(R.string.err_data);
        } else {
            message = errorResult.getMessage();
        }

        // An empty list gets the empty view with a retry listener; otherwise the existing
        // notifications stay and only a toast appears.
        if (notifyAdapter.getCount() == 0) {

            showEmptyView();
            emptyView.setEmptyViewText(message);
            emptyView.setEmptyViewIcon(R.drawable.img_empty);
            emptyView.setOnEmptyRefreshListener(this);
            notifyListView.setEmptyView(emptyView);
        } else {

            ToastUtils.show(this, message);
        }
    }

    @Override
    protected void initData() {

        eventBus.post(new PulseEvent());

        actionBar.setActionbarTitle(R.string.system_notify);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.bd_asv_back_btn, new SystemNotifyBackListener(this)));

        notifyAdapter = new MessageAdapter2(this);
        notifyListView.setAdapter(notifyAdapter);
        // Pulling is disabled, so the empty view's retry is the only reload path on this screen.
        notifyListView.setMode(PullToRefreshBase.Mode.DISABLED);
        notifyListView.setOnItemClickListener(this);
        // Shows the spinner while the list is still empty.
        notifyListView.setEmptyView(loadingView);
        loadNotifications();
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        // Only what 1001 is handled here; any other message is left to the base class.
        switch (msg.what) {
            case 1001:
                // Ends the refresh state before the list is shown, even though pulling is
                // disabled.
                stopRefresh();
                @SuppressWarnings("unchecked")
                List<MessageModel> msgList = (List<MessageModel>) msg.obj;
                handleMessageList(msgList);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void showEmptyView() {

        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingAndEmpty() {

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void stopRefresh() {

        notifyListView.onRefreshComplete();
    }

}
