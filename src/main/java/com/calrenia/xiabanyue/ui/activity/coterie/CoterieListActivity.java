/*
 * Shows a paged, refreshable list of coteries, either recommended ones or those of a given user,
 * chosen by the starting intent's action. onCreate sets the title and sends the first request for
 * that action, with page size 20. Replies with codes 11000 and 11001 go to onDataLoaded, and
 * Volley errors go to showError. pageNum is shared state: page 1 replaces the list and ends the
 * pull refresh, later pages append and end load-more, and a failed later page steps pageNum back.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.coterie.CoterieListItemModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CoterieListActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.titleView)
    private ActionBar actionBar;

    private CoterieListAdapter adapter;
    /**
     * Any action other than the two checked in onCreate gets no title and sends no request from
     * onCreate.
     */
    String action;
    /**
     * The "user_code" extra if given, otherwise the signed-in user's code.
     */
    String userCode;
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coterie_list;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11000:
            case 11001:
                ResponseList<CoterieListItemModel> list = (ResponseList<CoterieListItemModel>) msg.obj;
                onDataLoaded(list);
                break;

            case 1002:
                showError((com.android.volley.VolleyError) msg.obj);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        userCode = getIntent().getStringExtra("user_code");
        if (TextUtils.isEmpty(userCode)) {
            userCode = WorkApp.getUserCode();
        }
        adapter = new CoterieListAdapter(this, new ArrayList<CoterieListItemModel>(), R.layout.coterie_item_explore);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.coterie_menu_close_selector, new CoterieListCloseClickListener(this)));
        if (TextUtils.equals(action, "intent.action.from.homepage.to.coterielist")) {
            // Both branches set a title; the split keeps the user's own list apart from another
            // user's.
            if (userCode.equals(WorkApp.getUserCode())) {
                actionBar.setActionbarTitle("");
            } else {
                actionBar.setActionbarTitle("");
            }
        } else if (TextUtils.equals(action, "intent.action.from.recommand.to.coterielist")) {
            actionBar.setActionbarTitle("");
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CoterieListItemClickListener(this));

        // Enables load-more, and autoRefresh starts the refresh through the attached listener.
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new CoterieListRefreshListener(this));
        refreshLayout.autoRefresh();


        if (TextUtils.equals(action, "intent.action.from.recommand.to.coterielist")) {
            // The recommended list has no user filter; the homepage list is filtered by userCode.
            CoterieApi.getInstance().getCoterieList(pageNum, 20, handler);
        } else if (TextUtils.equals(action, "intent.action.from.homepage.to.coterielist")) {
            CoterieApi.getInstance().getCoterieListByUser(userCode, pageNum, 20, handler);
        }
    }

    private void onDataLoaded(ResponseList<CoterieListItemModel> data) {
        PageModel page = data.page;
        // Page 1 replaces the items; a later page is appended only when the server reports a total
        // above 0. For example, on page 3 with total 0 nothing is added and a finished message is
        // shown.
        if (pageNum == 1) {
            adapter.setItems(data.data);
            adapter.notifyDataSetChanged();
        } else if (page.getTotal() > 0) {
            adapter.addItems(data.data);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(this, "已经全部加载完成");
        }
        // Runs in every branch so the refresh or load-more indicator always stops.
        finishRefreshing();
    }

    private void showError(com.android.volley.VolleyError data) {
        String err;
        if (data instanceof com.android.volley.NetworkError) {
            err = "世界上最遥远的距离是网络异常，请检查您的网络~";
        } else if (data instanceof com.android.volley.ServerError) {
            err = "服务器开小差咯，请稍后刷新页面~";
        } else if (data instanceof com.android.volley.AuthFailureError) {
            err = "服务器开小差咯，请稍后刷新页面~";
        } else if (data instanceof com.android.volley.ParseError) {
            err = "世界上最遥远的距离是网络异常，请检查您的网络~";
        } else {
            err = "服务器开小差咯，请稍后刷新页面~";
        }
        ToastUtils.show(this, err);
        // Finishing before the decrement stops the indicator for the failed page, e.g. failing
        // page 2 ends load-more, then pageNum returns to 1 so the next load-more asks for page 2
        // again.
        finishRefreshing();
        if (pageNum > 1) {
            pageNum--;
        }
    }

    private void finishRefreshing() {
        // pageNum decides which indicator is running: pull refresh for page 1, load-more for any
        // later page.
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private class CoterieListAdapter extends ItemListAdapter {

        public CoterieListAdapter(Context context, List<CoterieListItemModel> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void setViewContent(ViewHolder viewHolder, Object object) {
            CoterieListItemModel item = (CoterieListItemModel) object;
            bindItem(viewHolder, item);
        }

        public void bindItem(ViewHolder holder, CoterieListItemModel item) {
            holder.setText2(R.id.coterie_explore_name, item.getName());
            // An empty introduction hides its view, and the other branch shows it again, since
            // rows are reused.
            if (!TextUtils.isEmpty(item.getIntroduction())) {
                holder.findView(R.id.coterie_explore_intro).setVisibility(View.VISIBLE);
                holder.setText2(R.id.coterie_explore_intro, item.getIntroduction());
            } else {
                holder.findView(R.id.coterie_explore_intro).setVisibility(View.GONE);
            }
            SimpleDraweeView pic = (SimpleDraweeView) holder.findView(R.id.coterie_explore_pic);
            // A null or empty path shows the default image resource; otherwise the path is loaded
            // as a URI.
            if (null == item.getPic_path() || item.getPic_path().equals("")) {
                pic.setImageResource(R.drawable.coterie_list_default);
            } else if (!TextUtils.isEmpty(item.getPic_path())) {
                pic.setImageURI(Uri.parse(item.getPic_path()));
            }
        }
    }
}
