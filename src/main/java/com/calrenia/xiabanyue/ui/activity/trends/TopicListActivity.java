/*
 * Shows topics in a paged grid and, depending on the mode extra, either opens a tapped topic's
 * detail screen or returns its name to the caller as the result. initData requests page pageIndex
 * of size pageSize through TopicManager. The reply arrives as a message in handleMessage, and
 * onTopicsLoaded and handleError both use pageIndex to pick which spinner to stop.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.TopicManager;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.TopicModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.trends.TopicAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TopicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.topic_refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.topic_grid)
    private GridView gridView;

    private TopicAdapter adapter;
    /**
     * pageIndex is one-based; pageSize 10 is sent with every list request.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * 1 opens TopicDetailActivity on a tap; any other value, including the default 0, returns the
     * topic to the caller.
     */
    private int mode = 0;

    /**
     * Page 1 replaces the grid; later pages append only when the page total is above zero,
     * otherwise the all-loaded toast shows.
     */
    private void onTopicsLoaded(ResponseList<TopicModel> data){
        PageModel pageModel = data.page;
        if(pageIndex == 1){
            adapter.clear();
            adapter.addAll(data.data);
            adapter.notifyDataSetChanged();
        }else{
            if(pageModel.getTotal() > 0){
                adapter.addAll(data.data);
                adapter.notifyDataSetChanged();
            }else{
                ToastUtils.show(this, "已经全部加载完成");
            }
        }
        finishRefreshing();
    }

    /**
     * Must run before pageIndex changes, since it picks the spinner from the page that just
     * finished.
     */
    private void finishRefreshing(){
        if(pageIndex == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    public void handleError(com.android.volley.VolleyError errorResult) {
        String tips = errorResult instanceof com.android.volley.NetworkError? getResources().getString(R.string.error_network_check):
                (errorResult instanceof com.android.volley.ServerError ? getResources().getString(R.string.error_server_abnormal) :
                        (errorResult instanceof com.android.volley.AuthFailureError?getResources().getString(R.string.error_auth_failed):
                                (errorResult instanceof com.android.volley.ParseError)?getResources().getString(R.string.error_data_parse):errorResult.getMessage()));
        ToastUtils.show(this, tips);
        finishRefreshing();
        // A failed later page steps pageIndex back, so 3 becomes 2 and again names the last page
        // that loaded; page 1 is never lowered.
        if(pageIndex > 1){
            pageIndex--;
        }
    }

    @Override
    protected void initData() {
        mode = getIntent().getIntExtra("mode", 0);
        actionBar.setActionbarTitle(R.string.topic_list_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new TopicListCloseListener(this)));
        adapter = new TopicAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TopicListRefreshListener(this));

        refreshLayout.autoRefresh();
        // Requests the first page directly; the spinner from autoRefresh stops when the reply or
        // error is handled.
        TopicManager.getInstance().loadTopicList(pageIndex, pageSize, handler);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            case 11001:
                onTopicsLoaded((ResponseList<TopicModel>) msg.obj);
                break;
            case 1002:
                handleError((com.android.volley.VolleyError) msg.obj);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so late replies are dropped.
        RequestManager.cancelAll(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicModel topic = (TopicModel)parent.getItemAtPosition(position);
        if(topic != null){
            if(mode == 1) {
                Intent intent = new Intent(this, TopicDetailActivity.class);
                // The topic name, not its id, is the key both for the detail screen and for the
                // returned result.
                intent.putExtra("topic_key", topic.getName());
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra("topic_key", topic.getName());
                // Result mode hands topic_key back to the caller and closes this screen.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
