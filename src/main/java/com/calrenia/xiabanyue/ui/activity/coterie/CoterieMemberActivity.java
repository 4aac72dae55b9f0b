/*
 * Shows a coterie's members in a paged, refreshable list. onCreate posts a ToggleBuilder event,
 * reads the coterie id, wires the adapter and refresh listener, and requests the first page with
 * page size 10. Replies with code 11005 go to onMembersLoaded, which replaces the list on page 1
 * and appends on later pages; Volley errors go to showError. pageNum decides which refresh
 * indicator is stopped, and a failed later page steps it back.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.event.ToggleBuilder;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class CoterieMemberActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.titleView)
    private ActionBar actionBar;
    /**
     * Defaults to 0 when the intent has no "coterie_id" extra.
     */
    int coterieId;

    private UserAdapter memberAdapter;

    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coterie_member;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11005:
                ResponseList<UserModel> list = (ResponseList<UserModel>) msg.obj;
                onMembersLoaded(list);
                break;

            case 1002:
                showError((com.android.volley.VolleyError) msg.obj);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before any view setup, with enabled set to true, for EventBus subscribers.
        EventBus.getDefault().post(new ToggleBuilder().setEnabled(true));
        coterieId = getIntent().getIntExtra("coterie_id", 0);
        memberAdapter = new UserAdapter(this);
        actionBar.setActionbarTitle(R.string.coterie_member_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.coterie_menu_close_selector, new CoterieMemberCloseClickListener(this)));
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(new CoterieMemberItemClickListener(this));

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new CoterieMemberRefreshListener(this));
        refreshLayout.autoRefresh();

        // Members come 10 per page, half the page size of the coterie list.
        CoterieApi.getInstance().getCoterieMembers(coterieId, pageNum, 10, handler);
    }

    private void onMembersLoaded(ResponseList<UserModel> data) {
        PageModel page = data.page;
        if (pageNum == 1) {
            // Clearing first makes a page-1 reply replace the list instead of appending
            // duplicates.
            memberAdapter.clear();
            memberAdapter.addUsers(data.data);
            memberAdapter.notifyDataSetChanged();
        } else if (page.getTotal() > 0) {
            memberAdapter.addUsers(data.data);
            memberAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(this, "已经全部加载完成");
        }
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
        // Stops the indicator for the failed page before stepping back, e.g. a failed page 3 ends
        // load-more and leaves pageNum at 2.
        finishRefreshing();
        if (pageNum > 1) {
            pageNum--;
        }
    }

    private void finishRefreshing() {
        // Page 1 ends the pull refresh; any higher page ends load-more.
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
