/*
 * Lists the gifts a user has received, page by page, with pull-down refresh, pull-up load-more, a
 * loading view and an empty view, and can send a gift back as a Rong IM private message. The user
 * code comes from the intent or from saved state. requestGifts asks GiftApi for the page in
 * pageIndex, and handleMessage ends the refresh before routing the reply to showGifts or
 * handleError. showGifts advances pageIndex only while the adapter holds fewer rows than the
 * reported total, so the next pull-up asks for the following page. An empty result and a failed
 * request with no rows both end in the empty view, and tapping it reloads.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.GiftApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendGiftMessageContent;
import com.calrenia.xiabanyue.ui.adapter.GiftAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.UserGiftResp;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class UserGiftActivity extends BaseActivity implements EmptyView.OnEmptyRefreshListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.loading_view_container)
    private LoadingView loadingView;
    @ViewInject(R.id.empty_view_container)
    private EmptyView emptyView;
    @ViewInject(R.id.list_view)
    private PullToRefreshListView listView;

    @ViewInject(R.id.gift_count_layout)
    private View giftCountLayout;
    @ViewInject(R.id.gift_count_text)
    private TextView giftCountText;

    private GiftAdapter adapter;
    private String userCode;
    private int pageIndex = 1;
    /**
     * Action value passed to loadUserGifts for the first load and for pull-up. Pull-down and the
     * empty-view tap pass 0 instead.
     */
    private static final int loadMoreMode = 1;
    /**
     * Survives recreation through onSaveInstanceState and onCreate; onActivityResult uses its
     * sender code as the message target.
     */
    GiftModel gift;

    /**
     * Always requests the current pageIndex, so callers set pageIndex first when they need a
     * different page.
     */
    private void requestGifts(int action, String code) {
        GiftApi.getInstance().loadUserGifts(pageIndex, action, code, handler);
    }

    /**
     * Built during field initialization with this activity; initData attaches it to the adapter.
     */
    private GiftAdapter.GiftActionListener itemListener = new UserGiftActionListener(this);

    private void showGifts(ResponseObject<UserGiftResp> resp) {
        PageModel pm = resp.data.getPage();

        if (pageIndex == 1) {
            adapter.clear();
            adapter.addGifts(resp.data.getList());
            adapter.notifyDataSetChanged();
            // Example: total 25, with 10 rows per reply. Page 1 leaves 10 rows, and 10 < 25, so
            // pageIndex becomes 2. Page 2 brings 20 rows and pageIndex 3. Page 3 brings 25 and
            // pageIndex 4. The next pull-up finds 25 not below 25 and only shows the no-more-data
            // toast.
            if (adapter.getCount() < pm.total) {
                pageIndex = pageIndex + 1;
            }
        } else if (adapter.getCount() < pm.total) {
            adapter.addGifts(resp.data.getList());
            adapter.notifyDataSetChanged();
            pageIndex = pageIndex + 1;
        } else {
            ToastUtils.showToast(this, R.string.no_more_data);
        }

        // The header shows the server's total, not the adapter count.
        if (adapter.getCount() > 0) {
            giftCountLayout.setVisibility(View.VISIBLE);
            String str = "<html><font color=#666666>共收到礼物：</font><font color=#ffac40>（"
                    + pm.total + "份）</font>";
            giftCountText.setText(Html.fromHtml(str));
            hideStatusViews();
        } else {
            // An empty result goes through handleError as a plain com.android.volley.VolleyError. It falls to the
            // message branch and, with no items, lands in the empty view.
            handleError(new com.android.volley.VolleyError("亲，没有人送您礼物哦"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // userCode and gift are set before super.onCreate runs, so anything that runs inside it
        // already sees them.
        if (savedInstanceState == null) {
            userCode = getIntent().getStringExtra("user_code");
        } else {
            userCode = savedInstanceState.getString("user_code");
            gift = (GiftModel) savedInstanceState.getSerializable("gift");
        }
        super.onCreate(savedInstanceState);
        requestGifts(loadMoreMode, userCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_gift;
    }

    @Override
    public void handleError(com.android.volley.VolleyError error) {
        String errorMessage = null;
        if (error instanceof com.android.volley.NetworkError) {
            errorMessage = getResources().getString(R.string.message_error_network);
        } else if (error instanceof com.android.volley.ServerError) {
            errorMessage = getResources().getString(R.string.message_error_server);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            errorMessage = getResources().getString(R.string.message_error_auth);
        } else if (error instanceof com.android.volley.ParseError) {
            errorMessage = getResources().getString(R.string.message_error_parse);
        } else {
            errorMessage = error.getMessage();
        }
        // adapter must already exist, so this only works once initData has built it. With no rows,
        // the message goes into the empty view, which replaces the loading view as the list's
        // empty view; with rows already shown, only a toast appears and the list stays.
        if (adapter.getCount() == 0) {
            showEmptyState();
            emptyView.setEmptyViewText(errorMessage);
            emptyView.setEmptyViewIcon(R.drawable.image_empty);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.showToast(this, errorMessage);
        }
    }

    @Override
    protected void initData() {
        if (UserApi.getInstance().isCurrentUser(userCode)) {
            actionBar.setActionbarTitle(R.string.my_gifts);
        } else {
            actionBar.setActionbarTitle(R.string.his_gifts);
        }
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_back, new UserGiftBackListener(this)));

        // The same isCurrentUser result that picks the title is also handed to the adapter.
        adapter = new GiftAdapter(this, UserApi.getInstance().isCurrentUser(userCode));
        adapter.setListener(itemListener);
        listView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // The loading view shows while the list is empty, until handleError swaps in the empty
        // view.
        listView.setEmptyView(loadingView);
    }

    private void completeRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0 is handled, and only then is data read for
        // the gift_model extra.
        if (resultCode == RESULT_OK && requestCode == 0) {
            GiftModel giftModel = (GiftModel) data
                    .getSerializableExtra("gift_model");
            if (giftModel != null) {
                if (RongIM.getInstance() != null) {
                    // Reads the gift field's sender code. The local declared next reuses the name
                    // gift and hides the field from then on, so this read must stay above it.
                    String userId = gift.getSendCode();
                    ExtendGiftMessageContent gift = new ExtendGiftMessageContent(giftModel.getGiftCode(),
                            giftModel.getName(), giftModel.getIngotCount(), giftModel.getPicPath());
                    // Sends the chosen gift to that sender as a private conversation message, with
                    // the literal text shown as the fourth argument and null for the rest.
                    RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,
                            userId, gift, "[礼物]", null, null, null);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            case 1002:
                // Stops the pull indicator before both the error and the gift-list branches, so
                // neither leaves it running.
                completeRefresh();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            case 3004:
                completeRefresh();
                showGifts((ResponseObject<UserGiftResp>) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones onCreate reads when restoring.
        outState.putString("user_code", userCode);
        outState.putSerializable("gift", gift);
    }

    @Override
    public void onEmptyClick(View view) {
        // Shows the loading view and reloads with action 0, keeping the current pageIndex.
        showLoadingState();
        requestGifts(0, userCode);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes showGifts clear and refill the list instead of appending.
        pageIndex = 1;
        requestGifts(0, userCode);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the pageIndex that showGifts already advanced after the last successful page.
        requestGifts(loadMoreMode, userCode);
    }
}
