/*
 * Shows a list of message notifications and lets the user open the related user's home page.
 * initData posts a NoticeEvent, sets up the action bar and a list that cannot be pulled, shows the
 * loading view, and starts a MessageNotifyLoadTask through a Handler. Results come back in
 * handleMessage under what code 1001, and showMessages adds them to the adapter. Errors go through
 * handleError, which turns the empty view into a retry panel when nothing is listed yet and
 * otherwise shows a toast. Tapping the retry panel calls onEmptyClick, which shows the loading
 * view and loads again.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.event.NoticeEvent;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.MessageAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MessageNotifyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener {

    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.loadingView)
    private LoadingView loadingView;
    @ViewInject(R.id.emptyView)
    private EmptyView emptyView;

    /**
     * Created in initData; showMessages, handleError and onEmptyClick all read its count, so none
     * of them may run before initData.
     */
    private MessageAdapter adapter;

    /**
     * Appends to whatever the adapter already holds. If the list is still empty afterwards, this
     * goes through handleError with a plain VolleyError, so its text appears in the empty view
     * with a retry action.
     */
    private void showMessages(List<MessageModel> messageList) {
        adapter.addMessages(messageList);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            hideStatusViews();
        } else {
            VolleyError error = new VolleyError("没有加载到数据");
            handleError(error);
        }
    }

    private void loadMessages() {
        // Posting defers the task to this thread's looper, so it runs after the current call
        // returns instead of inside initData or onEmptyClick.
        new Handler().post(new MessageNotifyLoadTask(this));
    }

    /**
     * These three helpers toggle the two status overlays; none of them leaves both visible.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void finishRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * 获取布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notify;
    }

    /**
     * Maps the four Volley subclasses to string resources, e.g. a NetworkError shows
     * R.string.connect_fail; any other error shows its own getMessage text, such as the one
     * showMessages builds.
     */
    @Override
    public void handleError(VolleyError error) {
        String message = null;
        if (error instanceof NetworkError) {
            message = getResources().getString(R.string.connect_fail);
        } else if (error instanceof ServerError) {
            message = getResources().getString(R.string.server_fail);
        } else if (error instanceof AuthFailureError) {
            message = getResources().getString(R.string.auth_error);
        } else if (error instanceof ParseError) {
            message = getResources().getString(R.string.parse_error);
        } else {
            message = error.getMessage();
        }
        // 第一次加载没有数据时空的情况
        if (adapter.getCount() == 0) {
            // Swapping the list's empty view from loadingView to emptyView makes the list show the
            // error panel while the adapter is empty; registering this sends taps on it to
            // onEmptyClick.
            showEmptyView();
            emptyView.setEmptyViewText(message);
            emptyView.setEmptyViewIcon(R.drawable.ic_emotion_smile_red);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.showToast(this, message);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // NotifyActivity handles this event type in onEventMainThread by re-reading its
        // conversation list.
        eventBus.post(new NoticeEvent());

        actionBar.setActionbarTitle(R.string.message_title);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.ic_action_arrow_back,
                new MessageNotifyBackListener(this)
        ));
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        // No pull gestures, so loading happens only at start and on a retry from the empty view.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);

        // The loading view stands in for the list until the first result gives the adapter items.
        listView.setEmptyView(loadingView);
        loadMessages();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // Only code 1001 is handled; its obj is taken as the loaded message list. The refresh
            // state is reset before showing it.
            case 1001:
                finishRefresh();
                List<MessageModel> messageList = (List<MessageModel>) msg.obj;
                showMessages(messageList);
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

    @Override
    public void onEmptyClick(View v) {
        // Because showMessages appends, a retry adds to what the adapter already holds rather than
        // replacing it.
        showLoadingView();
        loadMessages();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MessageModel message = (MessageModel) adapterView.getItemAtPosition(position);

        // The clicked model's target id is passed under the key "user_code".
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("user_code", message.getTargetId());
        startActivity(intent);
    }
}
