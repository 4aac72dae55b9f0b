/*
 * Lists gifts that can be bought with points, with pull-to-refresh and load-more. The refresh
 * listener drives the loads, and replies return to handleMessage as message codes. Clicking an
 * item runs confirmExchange, which checks points and stock before opening the confirm dialog.
 * exchangeItem then sends the request, and the result updates the title score or shows an error.
 * The page field decides whether a list reply replaces or appends, and which refresh indicator to
 * stop.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.GiftApi;
import com.calrenia.xiabanyue.model.ExchangeModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ExchangeAdapter;
import com.calrenia.xiabanyue.ui.fragment.dialog.ExchangeDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetExchangeListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class IntegrationConvertActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.list_integration_convert)
    private ListView listView;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    ExchangeAdapter adapter;
    private UserModel currentUser;

    /**
     * Starts at 1. handleExchangeList and finishRefreshing read it to tell a refresh apart from a
     * load-more.
     */
    int page = 1;

    private void updateTitle(int score) {
        actionBar.setActionbarTitle("积分兑换" + "(" + score + ")");
    }

    void confirmExchange(ExchangeModel exchange) {
        // Points are checked before stock, so with a score of 80 and a cost of 100, the
        // insufficient-points message shows even if the item is out of stock.
        if (currentUser.getScore() < exchange.getIntegralCount()) {
            MessageDialog.newInstance("您的积分不足，无法兑换该商品。").show(getSupportFragmentManager(), "dialog");
        } else if (exchange.getStockCount() <= 0) {
            MessageDialog.newInstance(exchange.getPrizeName() + "数量不足，请联系客户。").show(getSupportFragmentManager(), "dialog");
        } else {
            ExchangeDialog exDialog = ExchangeDialog.newInstance(exchange);
            // The exchange itself only starts when the confirm listener fires.
            exDialog.setConfirmListener(new IntegrationExchangeClickListener(this, exchange));
            exDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    private void handleExchangeList(ResponseObject<GetExchangeListResp> respone) {
        GetExchangeListResp resp = respone.data;
        PageModel pageInfo = resp.getPage();

        // Page 1 replaces the list. Later pages append, but only when the page info reports a
        // total above 0; otherwise a toast says everything has been loaded.
        if (page == 1) {
            adapter.clear();
            adapter.addExchanges(respone.data.getList());
            adapter.notifyDataSetChanged();
        } else {
            if (pageInfo.getTotal() > 0) {
                adapter.addExchanges(respone.data.getList());
                adapter.notifyDataSetChanged();
            } else
                ToastUtils.show(this, "已经全部加载完成");
        }
        // The refresh indicator is stopped whether or not anything was added.
        finishRefreshing();
    }

    void exchangeItem(ExchangeModel ex) {
        showLoadingDialog("正在兑换...");

        GiftApi.getInstance().exchangePrize(currentUser, ex, handler);
    }

    private void finishRefreshing() {
        // Stops whichever indicator is running: the pull refresh on page 1, or the load-more on
        // later pages.
        if (page == 1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishRefreshLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integration_convert;
    }

    @Override
    public void handleError(com.android.volley.VolleyError error) {
        String msg;
        // Known Volley error subclasses map to string resources. Any other error shows its own
        // message.
        if (error instanceof com.android.volley.NetworkError) {
            msg = getResources().getString(R.string.error_network_check);
        } else if (error instanceof com.android.volley.ServerError) {
            msg = getResources().getString(R.string.error_server_abnormal);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            msg = getResources().getString(R.string.error_auth_failed);
        } else if (error instanceof com.android.volley.ParseError) {
            msg = getResources().getString(R.string.error_data_parse);
        } else {
            msg = error.getMessage();
        }
        ToastUtils.show(this, msg);
    }

    @Override
    protected void initData() {
        currentUser = WorkApp.getCurrentUser();

        // The first title uses the "score" extra as a string. updateTitle later replaces it with
        // the numeric score from an exchange.
        actionBar.setActionbarTitle("积分兑换" + "(" + getIntent().getStringExtra("score") + ")");

        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new IntegrationConvertBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_integration_rule, new IntegrationRuleListener(this)));

        ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_integration_image, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.integration_banner);

        //增加点击事件
        imageView.setOnClickListener(new IntegrationConvertClickListener(IntegrationConvertActivity.this));

        adapter = new ExchangeAdapter(this);
        // The banner header is added before setAdapter, which older ListView versions require.
        // After that, list positions count the header as row 0.
        listView.addHeaderView(imageView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new IntegrationRefreshListener(IntegrationConvertActivity.this));
        // Triggers the first load through the refresh listener.
        refreshLayout.autoRefresh();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            case 1001: {
                ResponseObject<GetExchangeListResp> resp = (ResponseObject<GetExchangeListResp>) msg.obj;
                handleExchangeList(resp);
            }
            break;

            // Reply to a successful exchange. The map carries the new "score" and the
            // "prize_name".
            case 3002: {
                dismissLoadingDialog();

                HashMap<String, Object> maps = (HashMap<String, Object>) msg.obj;

                updateTitle((int) maps.get("score"));

                MessageDialog.newInstance("您已成功兑换了\"" + maps.get("prize_name") +
                        "\"，约妹将在3个工作日内与您联系，感谢您对下班约的支持。").show(getSupportFragmentManager(), "dialog");

            }
            break;
            case 3003: {
                dismissLoadingDialog();
                com.android.volley.VolleyError error = (com.android.volley.VolleyError) msg.obj;
                handleError(error);
            }
            break;
            // List load failure; the refresh indicator is stopped as well, so it does not keep
            // spinning.
            case 1002:
                handleError((com.android.volley.VolleyError) msg.obj);
                finishRefreshing();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getItemAtPosition goes through the list's header-aware adapter, so i already accounts
        // for the banner row.
        ExchangeModel ex = (ExchangeModel) adapterView.getItemAtPosition(i);
        confirmExchange(ex);
    }

}
