/*
 * Shows the members of one circle as a paged, pull-to-refresh list, and tapping a row opens that
 * member's zone. The circle code comes from the launching intent or the saved state. loadData
 * posts it together with the current pageIndex, and Gson decodes the reply, which then goes to
 * handleData or handleError. While the adapter holds fewer rows than the page total, handleData
 * adds the footer and advances pageIndex, and the footer's load callback fetches the next page.
 * Pull-to-refresh resets pageIndex to 1, so the next reply replaces the list instead of extending
 * it.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.ListViewFooterHelper;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子人员列表
 */
public class CirclePersonListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, EmptyView.OnEmptyRefreshListener {

    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;

    @ViewInject(R.id.loadView)
    private LoadingView loadingView;

    @ViewInject(R.id.emptyview)
    private EmptyView emptyView;

    /**
     * Page number sent with every request. It starts at 1, goes back to 1 on pull-to-refresh, and
     * grows only in handleData while more rows remain. Its value when a reply arrives decides
     * whether the list is replaced or extended.
     */
    private int pageIndex = 1;
    /**
     * Identifies the circle whose members are requested. onSaveInstanceState keeps it under the
     * same "circleCode" key that onCreate reads back.
     */
    private String circleCode;

    private CirclePersonListAdatper mAdapter;
    private ListViewFooterHelper footerViewHelper;

    // ============================life cycle=============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the code from the intent, and a recreated activity reads it from
        // the saved bundle. loadData comes after this because getParams_2 reads circleCode.
        if (savedInstanceState == null) {
            circleCode = getIntent().getStringExtra("circleCode");
        } else {
            circleCode = savedInstanceState.getString("circleCode");
        }
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("circleCode", circleCode);
    }

    // ===============================business=================================

    @Override
    protected int getCotentView() {
        return R.layout.activity_circle_person_list;
    }

    @Override
    protected void initView() {
        actionbar.setLabel(R.string.title_circle_person_list);
        actionbar.setHomeAction(new ActionItem(
                R.drawable.actionbar_back_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }));
        mAdapter = new CirclePersonListAdatper(this);
        listView.setAdapter(mAdapter);
        // Only pulling from the top is enabled. Later pages come from the footer helper, not from
        // a pull at the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The loading view acts as the list's empty view until a reply arrives. handleError swaps
        // in emptyView when a failure leaves the list with no rows.
        listView.setEmptyView(loadingView);
        footerViewHelper = new ListViewFooterHelper(this,
                listView.getRefreshableView());

        // The footer's load callback calls loadData, which sends the pageIndex that handleData has
        // already advanced.
        footerViewHelper.setOnToLoadListener(loadListener);
    }

    private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {
        @Override
        public void onToLoad() {
            loadData();
        }
    };

    /**
     * Posts to the shared base URL, with the action path and parameters wrapped by
     * RequestParams.buildParams. The request is tagged with this activity so onDestroy can cancel
     * it. Both listeners call setLoadFinished first, so the refresh header and the footer stop
     * whatever the outcome.
     */
    private void loadData() {
        String url = RequestUrl.URL_BASE;
        JSONObject data = getParams_2();
        JSONObject jsonRequest = RequestParams.buildParams(this,
                "/circle/getCirlePersonList", data);
        DLog.d("debug", "jsonRequest = " + jsonRequest.toString());
        JsonRequest<JSONObject> request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setLoadFinished();
                        DLog.d("DEBUG", "response = " + response.toString());
                        // ParentType builds the generic type ResponseObject<GetUserListResp>, so
                        // Gson can decode the nested data object into GetUserListResp.
                        ParentType type = new ParentType(ResponseObject.class,
                                GetUserListResp.class);
                        ResponseObject<GetUserListResp> resp = new Gson()
                                .fromJson(response.toString(), type.getType());
                        // Only a result of 10000 goes to handleData. Any other value becomes a
                        // plain VolleyError carrying resultDesc, and handleError shows that text
                        // because it matches none of the typed errors.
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
     * Builds {"circleCode": ..., "pageIndex": ...}. If put throws, the stack trace is printed and
     * the object is returned as far as it was filled.
     */
    private JSONObject getParams_2() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("circleCode", circleCode);
            params.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Maps Volley error subclasses to string resources and falls back to the error's own message.
     * If the adapter is empty, the message goes into emptyView, which becomes the list's empty
     * view and offers a retry through onEmptyClick. If rows are already shown, only a toast
     * appears and the list stays in place.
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

    private void handleData(ResponseObject<GetUserListResp> resp) {
        PageModel page = resp.data.page;
        // The first page replaces the list. Example: total 25 with 10 items gives count 10 < 25,
        // so the footer is added and pageIndex becomes 2.
        if (pageIndex == 1) {
            mAdapter.clear();
            mAdapter.addList(resp.data.items);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() < page.total) {
                footerViewHelper.add();
                pageIndex++;
            }
        } else {
            // On later pages the check uses the row count before this page is added. Example:
            // total 25 with count 20 appends page 3 and sets pageIndex to 4. When the count has
            // reached the total, the footer is removed and a load-over toast is shown.
            if (mAdapter.getCount() < page.total) {
                footerViewHelper.add();
                mAdapter.addList(resp.data.items);
                mAdapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                footerViewHelper.remove();
                ToastUtil.showToast(this, R.string.load_over);
            }
        }
        // A successful reply that leaves no rows goes through handleError with a fixed message, so
        // the retry empty view appears.
        if (mAdapter.getCount() > 0) {
            setEmptyViewAndLoadViewGone();
        } else {
            handleError(new VolleyError("没有加载到数据"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row object is resolved through the parent rather than the adapter, so header views
        // that the pull-to-refresh list adds are taken into account in position.
        UserObject userObject = (UserObject) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(this,UserZoneActivity.class);
        intent.putExtra(IntentCom.Intent_USER_CODE, userObject.getUserCode());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity, so their listeners do not reach
        // views after destruction.
        RequestManager.cancelAll(this);
    }

    @Override
    public void onLastItemVisible() {
        // Reaching the last row asks the footer helper to load, which ends in loadListener calling
        // loadData.
        footerViewHelper.load();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Because pageIndex is 1 again, handleData clears the adapter when this reply arrives.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onEmptyClick(View view) {
        // Brings back the loading view, then retries with the current pageIndex.
        setLoadViewVisiable();
        loadData();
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
     * Runs on every reply and every error. It ends the pull-to-refresh animation and resets the
     * footer helper so another load can start.
     */
    private void setLoadFinished() {
        listView.onRefreshComplete();
        footerViewHelper.reset();
    }
}
