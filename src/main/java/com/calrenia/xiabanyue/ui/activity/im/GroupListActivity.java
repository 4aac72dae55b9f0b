/*
 * Shows the user's circles in a refreshable list and opens a RongIM group chat for a tapped
 * circle. onCreate reads the user code from the intent and sets up the action bar, adapter and
 * refresh listener. It then starts a refresh and asks GroupApi for the circles, with replies
 * posted to the activity's handler. In handleMessage, a circle response fills the adapter with the
 * user's own circles followed by the other circles. An error stops the refresh animation and shows
 * a toast.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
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
import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.circle.CircleListAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetUserCircleResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 群组列表
 */
public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.lv)
    private ListView listView;

    @ViewInject(R.id.main_content)
    private MaterialRefreshLayout refreshLayout;

    private CircleListAdapter adapter;

    /**
     * The user whose circles are requested, taken from the "user_code" extra. It is null if the
     * extra is absent.
     */
    String userCode;

    private void showCircles(ResponseObject<GetUserCircleResp> obj) {
        finishRefreshing();

        List<CircleModel> myCircles = obj.data.getMyitems();
        List<CircleModel> otherCircles = obj.data.getAdditems();
        //清空数据集合
        adapter.clear();
        //添加用户的圈子
        adapter.addCircles(myCircles);
        //添加别人的圈子
        adapter.addCircles(otherCircles);
        // Both lists must be non-null, because size() is read from each. The two counts are passed
        // alongside the combined rows, with own circles first.
        adapter.setMyCount(myCircles.size());
        adapter.setAddCount(otherCircles.size());
        adapter.notifyDataSetChanged();
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_group;
    }

    @Override
    public void handleError(VolleyError errorResult) {
        finishRefreshing();
        // Maps the Volley error subclass to a localized message. Any other error type falls back
        // to the error's own message.
        String errorMsg =
                errorResult instanceof NetworkError ? getResources().getString(R.string.error_msg_network_not_connected) :
                        errorResult instanceof ServerError ? getResources().getString(R.string.error_msg_network_error) :
                                errorResult instanceof AuthFailureError ? getResources().getString(R.string.error_msg_auth_failed) :
                                        errorResult instanceof ParseError ? getResources().getString(R.string.error_msg_not_reasonable) :
                                                errorResult.getMessage();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // Code 12005 carries the circle-list response and 1002 carries a VolleyError. Other
            // codes are ignored here once the base class has seen them.
            case 12005:
                ResponseObject<GetUserCircleResp> obj = (ResponseObject<GetUserCircleResp>) msg.obj;
                showCircles(obj);
                break;
            case 1002:
                handleError((VolleyError) msg.obj);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCode = getIntent().getStringExtra("user_code");
        actionBar.setActionbarTitle("我的群组");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_action_back, new GroupListBackListener(this)));
        adapter = new CircleListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //设置刷新监听器
        refreshLayout.setMaterialRefreshListener(new GroupListRefreshListener(this));
        //开始刷新
        refreshLayout.autoRefresh();
        // The reply is posted to this activity's handler and processed in handleMessage.
        GroupApi.getInstance().getMyCircles(userCode,handler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleModel circle = (CircleModel) parent.getItemAtPosition(position);
        // Taps do nothing while RongImManager reports no connection.
        if (RongImManager.getInstance().isConnected()){
            // The group id is the circle's community code prefixed with "B". GroupInfoLoader
            // strips that first character to find the circle again.
            RongIM.getInstance().startGroupChat(this, "B" + circle.getCommunityCode(), circle.getName());
        }
    }
}
