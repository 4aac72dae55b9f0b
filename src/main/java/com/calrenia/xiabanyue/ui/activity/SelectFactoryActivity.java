/*
 * Lets the user search factories by name and returns the tapped one to the caller as the
 * Intent_Factory_Model extra with RESULT_OK. onCreate requests the list with an empty name, and
 * SelectFactorySearchListener is attached to the search box in initData. Every reply lands in
 * handleMessage, which either replaces the adapter contents or passes the error to handleError.
 * Pull-to-refresh is disabled, and the loading view serves as the list's empty view until the
 * first reply or error replaces it.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.model.FactoryModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.FactoryAdapter;
import com.calrenia.xiabanyue.ui.view.SearchBox;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SelectFactoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;
    @ViewInject(R.id.searchBox)
    private SearchBox searchBox;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.loadingView)
    private LoadingView loadingView;
    @ViewInject(R.id.emptyView)
    private EmptyView emptyView;

    private FactoryAdapter factoryAdapter;
    /**
     * Replaces rather than appends: the adapter is cleared before the new data is added, so each
     * search shows only its own results, and the loading and empty views are hidden first.
     */
    private void showFactories(ResponseList<FactoryModel> factories) {
        hideEmpty();
        factoryAdapter.clear();
        factoryAdapter.addFactories(factories.data);
        factoryAdapter.notifyDataSetChanged();
    }
    void loadFactories(String name) {
        SystemApi.getInstance().getEnterprise(name, handler);
    }
    /**
     * Shows the error view and hides the loading spinner; the two are always switched together so
     * that only one of them is visible.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_factory;
    }
    @Override
    public void handleError(com.android.volley.VolleyError error) {
        // Maps each Volley error subclass to a string resource and falls back to the error's own
        // message for any other subclass.
        String errMsg;
        if (error instanceof com.android.volley.NetworkError) {
            errMsg = getResources().getString(R.string.app_error_network);
        } else if (error instanceof com.android.volley.ServerError) {
            errMsg = getResources().getString(R.string.app_error_server);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            errMsg = getResources().getString(R.string.app_error_auth_request);
        } else if (error instanceof com.android.volley.ParseError) {
            errMsg = getResources().getString(R.string.app_error_data);
        } else {
            errMsg = error.getMessage();
        }
        // With no rows yet, the empty view takes over with the message and a no-network icon and
        // replaces the loading view as the list's empty view. With rows already listed, only a
        // toast appears, so the existing results stay visible.
        if (factoryAdapter.getCount() == 0) {
            showEmpty();
            emptyView.setEmptyViewText(errMsg);
            emptyView.setEmptyViewIcon(R.drawable.tz_no_net);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.show(this, errMsg);
        }
    }
    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.title_select_factory);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.btn_back_normal, new SelectFactoryBackListener(this)));
        factoryAdapter = new FactoryAdapter(this);
        listView.setAdapter(factoryAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(loadingView);
        searchBox.setOnSearchListener(new SelectFactorySearchListener(this));
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what)
        {
            case 1001: {
                // dismissLoadingDialog runs on both the reply path and the error path, so a
                // loading dialog is closed whatever the outcome.
                dismissLoadingDialog();
                ResponseList<FactoryModel> responseObj = (ResponseList<FactoryModel>) msg.obj;
                showFactories(responseObj);
                break;
            }
            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate returns; the empty name asks for the list without a name
        // filter.
        loadFactories("");
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FactoryModel item = (FactoryModel) adapterView.getItemAtPosition(position);

        Intent intent = new Intent();
        // The whole FactoryModel goes into the result intent, so it must be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("Intent_Factory_Model", item);
        setResult(RESULT_OK, intent);

        // Closing right after setResult hands the chosen factory back to the caller; a back press
        // without a tap returns no result extra.
        finish();
    }
}
