/*
 * Shows the gift catalogue in a paged grid and sends a chosen gift to the friend whose code
 * arrives in the starting intent. loadGifts asks GiftApi for the page numbered by pageIndex, and
 * replies come back through the activity's handler: what 1001 carries a gift page, 1002 a
 * VolleyError, and 3001 a map with a message and the sent gift. A page result updates the adapter
 * and moves pageIndex on only while fewer gifts are shown than the server's total. Tapping a gift
 * checks the cached ingot balance and then opens either recharge or a confirm dialog. A 3001 reply
 * hands the gift back to the caller and closes the screen.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.GiftApi;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.GiftAdapter2;
import com.calrenia.xiabanyue.ui.fragment.dialog.GiftDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshGridView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.UserGiftResp;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

/**
 * 送礼物界面
 */
public class SendGiftActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener,
        PullToRefreshBase.OnRefreshListener2<GridView> {

    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;

    @ViewInject(R.id.et_loading_view)
    private LoadingView loadingView;
    @ViewInject(R.id.et_empty_view)
    private EmptyView emptyView;

    @ViewInject(R.id.gv_gift)
    private PullToRefreshGridView giftGridView;
    /**
     * Holds every gift loaded so far; its count is compared with the server's total to decide
     * whether another page exists.
     */
    private GiftAdapter2 giftAdapter;
    /**
     * Page number the next loadGifts call asks for; it starts at 1, pull-down resets it to 1, and
     * handleGiftList raises it only while more gifts remain.
     */
    private int pageIndex = 1;
    @ViewInject(R.id.tv_ingot)
    private TextView ingotText;

    /**
     * Code of the gift's recipient, taken from the friend_code extra or, after recreation, from
     * the saved state.
     */
    private String friendCode;
    /**
     * Snapshot from WorkApp taken in initData; both the balance label and the affordability check
     * in onItemClick read its ingot count.
     */
    private UserModel currentUser;

    /**
     * Hands the current user, the gift and friendCode to GiftApi; a successful send comes back on
     * the handler as what 3001.
     */
    void sendGift(GiftModel giftModel) {
        GiftApi.getInstance().sendGift(currentUser, giftModel, friendCode, handler);
    }

    @Override
    public void onEmptyClick(View view) {

        // Swaps the empty view back for the spinner, then requests the current pageIndex again
        // rather than resetting it.
        showLoadingView();
        loadGifts();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

        // Starts over from the first page; handleGiftList then sees pageIndex 1 and replaces the
        // adapter's contents instead of appending.
        pageIndex = 1;
        loadGifts();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

        // Requests the page pageIndex points at; if the last result already reached the total, the
        // index was not raised and the reply only produces the no-more toast.
        loadGifts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        GiftModel gift = (GiftModel) parent.getItemAtPosition(position);
        // Compares against the balance read in initData. When it is too low, a toast is shown and
        // the recharge screen opens instead of the dialog.
        if (currentUser.getIngot() < gift.getIngotCount()) {
            ToastUtils.show(this, "你的元宝数不足，请充值！");
            openRecharge();
        } else {
            // The dialog gets the chosen gift and a listener bound to both this activity and that
            // gift.
            GiftDialog dialog = GiftDialog.newInstance(gift);
            dialog.setConfirmListener(new SendGiftItemListener(this, gift));
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_send_present;
    }

    @Override
    public void handleError(VolleyError errorResult) {

        // Maps Volley's error subclasses to localized strings; any other error, including the
        // no-data error built in handleGiftList, shows its own message.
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

        // With nothing on screen the error replaces the grid with an empty view whose click leads
        // back to onEmptyClick; with gifts already shown, a toast keeps them visible.
        if (giftAdapter.getCount() == 0) {

            showEmptyView();
            emptyView.setEmptyViewText(message);
            emptyView.setEmptyViewIcon(R.drawable.img_empty);
            emptyView.setOnEmptyRefreshListener(this);
            giftGridView.setEmptyView(emptyView);
        } else {

            ToastUtils.show(this, message);
        }
    }

    @Override
    public void initData() {

        currentUser = WorkApp.getCurrentUser();

        actionBar.setActionbarTitle(R.string.gift_list);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.bd_asv_back_btn, new SendGiftBackListener(this)));
        actionBar.addAction(new SimpleActionItem(
                ActionItem.ActionType.Text, R.string.refresh,
                new SendGiftRefreshListener(this)));

        int ingot = currentUser.getIngot();
        // Builds a two-colour label: grey text around the balance in orange, so a balance of 30
        // reads 剩余 30 元宝 with only 30 highlighted.
        ingotText.setText(Html.fromHtml("<html><font color=#999999>" + "剩余"
                + "</font><font color=#ffac40>" + ingot
                + "</font><font color=#999999>" + "元宝" + "</font>"));
        giftAdapter = new GiftAdapter2(this, 1);
        giftGridView.setAdapter(giftAdapter);
        giftGridView.setOnItemClickListener(this);
        giftGridView.setOnRefreshListener(this);
        // Only pulling up from the end of the grid triggers the refresh gesture, which arrives in
        // onPullUpToRefresh.
        giftGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Until the first page arrives, the loading view stands in for the empty grid.
        giftGridView.setEmptyView(loadingView);
        loadGifts();
    }

    /**
     * Example with a total of 25 and pages of 20: the first reply fills 20 gifts and, since 20 <
     * 25, moves pageIndex to 2; the next reply is appended because the count was still 20, and
     * pageIndex becomes 3; a third request finds 25 or more gifts shown, so nothing is added and
     * only the no-more toast appears.
     */
    private void handleGiftList(ResponseObject<UserGiftResp> respData) {
        PageModel page = respData.data.getPage();
        if (pageIndex == 1) {

            giftAdapter.clear();
            giftAdapter.addGifts(respData.data.getList());
            giftAdapter.notifyDataSetChanged();
            if (giftAdapter.getCount() < page.total) {
                pageIndex++;
            }
        } else {
            if (giftAdapter.getCount() < page.total) {
                giftAdapter.addGifts(respData.data.getList());
                giftAdapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                ToastUtils.show(this, R.string.no_more_result);
            }
        }

        // An empty adapter after either branch is turned into an error so that handleError shows
        // the empty view.
        if (giftAdapter.getCount() > 0) {
            hideLoadingAndEmpty();
        } else {
            handleError(new VolleyError("没有数据"));
        }
    }

    final void openRecharge() {
        Intent intent = new Intent();
        intent.setClass(this, RechargeActivity.class);
        startActivity(intent);
    }

    @Override
    public void handleMessage(Message msg) {

        // Each list or error reply first ends any running pull animation before its data is
        // handled.
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            case 1001:
                stopRefresh();
                ResponseObject<UserGiftResp> respData = (ResponseObject<UserGiftResp>) msg.obj;
                handleGiftList(respData);
                break;
            case 1002:
                stopRefresh();
                handleError((VolleyError) msg.obj);
                break;
            case 3001:
                // The 3001 payload is a map whose msg entry is toasted and whose gift entry goes
                // back to the caller as the gift_model extra with RESULT_OK before the screen
                // closes.
                Map data = (Map) msg.obj;
                String msgg = (String) data.get("msg");
                ToastUtils.show(this, msgg);
                GiftModel giftModel = (GiftModel) data.get("gift");
                LogUtils.d("giftModel sendCode ===========" + giftModel.getSendCode());
                Intent intent = new Intent();
                intent.putExtra("gift_model", giftModel);
                SendGiftActivity.this.setResult(RESULT_OK, intent);
                SendGiftActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A fresh launch reads the recipient from the intent; a recreated activity reads the copy
        // stored by onSaveInstanceState, so sendGift still has it.
        if (savedInstanceState == null) {
            friendCode = getIntent().getStringExtra("friend_code");
        } else {
            friendCode = savedInstanceState.getString("friend_code");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("friend_code", friendCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadGifts() {
        GiftApi.getInstance().loadGiftList(pageIndex, handler);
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
        giftGridView.onRefreshComplete();
    }
}
