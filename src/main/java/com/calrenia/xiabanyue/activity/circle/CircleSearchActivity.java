/*
 * Lists the circles returned by one request with no paging, and tapping a row opens that circle's
 * detail screen. initView sets up a back action and a re-search text action, wires the list and
 * starts the first load. Each successful reply replaces the whole list. A non-10000 result, a
 * Volley failure or an empty list ends in handleError, which shows a retry view when the list is
 * empty and a toast otherwise. When the detail screen returns RESULT_OK, the list is loaded again.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetCircleSearchResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONObject;

/**
 * 圈子查询界面
 */
public class CircleSearchActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
        EmptyView.OnEmptyRefreshListener {

    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;

    @ViewInject(R.id.loadView)
    private LoadingView loadingView;

    @ViewInject(R.id.emptyview)
    private EmptyView emptyView;

    private CircleSearchAdapter mAdapter;
    /**
     * Request code used when starting CircleInfoActivity. onActivityResult reloads only for this
     * code.
     */
    private static final int CIRCLE_INFO_REQUEST_CODE = 2;

    @Override
    protected int getCotentView() {
        return R.layout.activity_user_circle;
    }

    @Override
    public void initView() {
        actionbar.setLabel(R.string.title_find_quanzi);
        actionbar.setHomeAction(new ActionItem(
                R.drawable.actionbar_back_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }));
        // The re-search action shows the loading view and reloads. The old rows stay in the
        // adapter until the reply replaces them.
        actionbar.addAction(new ActionItem(Action.ActionMode.Text,
                R.string.btn_research, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadViewVisiable();
                        loadData();
                    }
                }));
        // 注册适配器
        mAdapter = new CircleSearchAdapter(this);
        listView.setAdapter(mAdapter);
        // The pull gesture is switched off by the DISABLED mode, even though onRefresh is still
        // registered below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 注册刷新
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The loading view serves as the list's empty view until the first reply arrives.
        listView.setEmptyView(loadingView);

        // Loads as soon as the views are set up. No page number or circle code is involved.
        loadData();
    }

    private void loadData() {
        String url = RequestUrl.URL_BASE;
        // The data argument is null, so the request carries only what buildParams adds for this
        // action path.
        JSONObject jsonRequest = RequestParams.buildParams(this,
                "/circle/getCirclesList", null);
        JsonRequest<JSONObject> request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setLoadFinished();
                        DLog.d("DEBUG", "response = " + response.toString());
                        ParentType type = new ParentType(ResponseObject.class,
                                GetCircleSearchResp.class);
                        ResponseObject<GetCircleSearchResp> resp = new Gson()
                                .fromJson(response.toString(), type.getType());
                        // Only a result of 10000 goes to handleData. Any other value becomes a
                        // plain VolleyError carrying resultDesc, which handleError shows as the
                        // message.
                        if (resp.result == 10000) {
                            handleData(resp);
                        } else {
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setLoadFinished();
                        handleError(error);
                    }
                });
        RequestManager.addRequest(request, this);
    }

    /**
     * Clears and then appends, so every load replaces the list. An empty result becomes a
     * VolleyError with a fixed message, so the retry empty view appears.
     */
    private void handleData(ResponseObject<GetCircleSearchResp> resp) {
        List<CircleObject> items = resp.data.getItems();
        // 清空原数据
        mAdapter.clear();
        mAdapter.addList(items);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            setEmptyViewAndLoadViewGone();
        } else {
            handleError(new VolleyError("没有找到与您相关的圈子"));
        }
    }

    /**
     * Turns Volley error types into string resources, falling back to the error's message. With no
     * rows it fills emptyView and makes it the list's empty view with a retry; with rows present
     * it only shows a toast.
     */
    private void handleError(VolleyError error) {
        String msg;
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_parse);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server);
        } else if (error instanceof TimeoutError) {
            msg = getResources().getString(R.string.error_timeout);
        } else {
            msg = error.getMessage();
        }
        if (mAdapter.getCount() == 0) {
            setEmptyViewVisiable();
            emptyView.setEmptyViewText(msg);
            emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onEmptyClick(View view) {
        setLoadViewVisiable();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for CIRCLE_INFO_REQUEST_CODE reloads the list. A cancelled
        // return or any other request code leaves it as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case CIRCLE_INFO_REQUEST_CODE:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    }

    private void setEmptyViewVisiable() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void setLoadViewVisiable() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setEmptyViewAndLoadViewGone() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only stops the refresh indicator; this screen has no footer helper to reset.
     */
    private void setLoadFinished() {
        listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CircleObject circleObject = (CircleObject) parent
                .getItemAtPosition(position);
        // Sends the circle's communityCode under the key "communityCode" and waits for a result,
        // so changes made on the detail screen can be shown by reloading.
        Intent intent = new Intent(this, CircleInfoActivity.class);
        intent.putExtra("communityCode", circleObject.communityCode);
        startActivityForResult(intent, CIRCLE_INFO_REQUEST_CODE);
    }
}
