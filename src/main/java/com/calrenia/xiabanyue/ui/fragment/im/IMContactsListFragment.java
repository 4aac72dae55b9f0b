/*
 * Lists the signed-in user's contacts page by page and, depending on the hosting activity's intent
 * action, either forwards a held IM message to the tapped contact or returns that contact as a
 * card. onCreate reads the type and an optional Rong Message from the arguments, and
 * onActivityCreated then sets up the list and loads page 1 through UserApi. Replies arrive on
 * mHandler, and handleMessage routes them to handleData or handleError, which share pageIndex and
 * the adapter's count. Any action other than the forward and card actions makes taps do nothing.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class IMContactsListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,
        EmptyView.OnEmptyRefreshListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.mPullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.emptyView)
    private EmptyView emptyView;
    @ViewInject(R.id.loadingView)
    private LoadingView loadingView;
    private MyAdapter mAdapter;
    /**
     * Next page number to request. handleData advances it while fewer users are shown than the
     * server's total, and onEmptyClick resets it to 1.
     */
    private int pageIndex = 1;
    private String userCode = WorkApp.getUserCode();
    private int contactsType;

    /**
     * The Message is stored as a Parcelable under "message", and onCreate reads it back under the
     * same key.
     */
    public static IMContactsListFragment newInstance(int type,Message message) {
        IMContactsListFragment imContactsListFragment = new IMContactsListFragment();
        Bundle args = new Bundle();
        args.putParcelable("message", message);
        args.putInt("contactsType", type);
        imContactsListFragment.setArguments(args);
        return imContactsListFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_im_contacts;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // Code 1001 carries a parsed page and 1002 a VolleyError; both stop the refresh
            // animation before the result is handled.
            case 1001:
                setLoadFinished();
                handleData((ResponseObject<GetUserListResp>) msg.obj);
                break;
            case 1002:
                setLoadFinished();
                handleError((VolleyError) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Page 1 replaces the items through setItems, and later pages append only while count < total.
     * With a total of 12 and pages of 10, page 1 gives count 10 and pageIndex 2, page 2 gives 12
     * and 3, and the next pull shows the no-more toast because 12 < 12 is false.
     */
    private void handleData(ResponseObject<GetUserListResp> obj) {
        PageModel pageModel = obj.data.page;
        if (pageIndex == 1) {
            mAdapter.setItems(obj.data.items);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() < pageModel.total) {
                pageIndex += 1;
            }
        } else {
            if (mAdapter.getCount() < pageModel.total) {
                mAdapter.addItems(obj.data.items);
                mAdapter.notifyDataSetChanged();
                pageIndex += 1;
            } else {
                ToastUtils.show(mActivity, R.string.contacts_no_more);
            }
        }
        // An empty list after a successful reply is treated like an error, so the user still gets
        // the retry view.
        if(mAdapter.getCount() > 0) {
            setEmptyViewAndLoadViewGone();
        }else{
            VolleyError errorResult = new VolleyError("没有加载到数据");
            handleError(errorResult);
        }
    }

    /**
     * The error text goes to the empty view with a retry listener only while the list is empty;
     * once rows exist, it is shown as a toast so loaded contacts are kept.
     */
    private void handleError(VolleyError errorResult) {
        String msg;
        if (errorResult instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network_check);
        } else if (errorResult instanceof ServerError) {
            msg = getResources().getString(R.string.error_server_abnormal);
        } else if (errorResult instanceof AuthFailureError) {
            msg = getResources().getString(R.string.error_auth_failed);
        } else if (errorResult instanceof ParseError) {
            msg = getResources().getString(R.string.error_data_parse);
        } else {
            msg = errorResult.getMessage();//自定义的错误信息
        }
        if (mAdapter.getCount() == 0) {
            setEmptyViewVisiable();
            emptyView.setEmptyViewText(msg);
            emptyView.setEmptyViewIcon(R.drawable.empty_list_icon);
            emptyView.setOnEmptyRefreshListener(this);
            mPullToRefreshListView.setEmptyView(emptyView);
        } else {
            ToastUtils.show(mActivity, msg);
        }
    }

    /**
     * Captured in onCreate and used by the adapter, the toasts and the result and finish calls in
     * the click dialogs.
     */
    Activity mActivity;
    /**
     * Null when no message was passed, and then taps under the forward action do nothing.
     */
    Message message;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            contactsType = bundle.getInt("contactsType");
            message = bundle.getParcelable("message");
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with an empty list; the first page fills it through setItems in handleData.
        MyAdapter adapter = mAdapter = new MyAdapter(mActivity, new ArrayList<UserModel>(), R.layout.item_contact_user);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // The loading view acts as the empty view until the first reply, when handleError may swap
        // in emptyView.
        mPullToRefreshListView.setEmptyView(loadingView);
        loadData(1);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final UserModel itemAtPosition = (UserModel) parent.getItemAtPosition(position);
        // TextUtils.equals treats a null action as unequal to both strings, so an activity started
        // without an action ignores taps.
        if (TextUtils.equals(mActivity.getIntent().getAction(), "intent.action.contacts.transmit")) {
            // Forward the held message to the chosen contact
            if (message != null) {
                final ConfirmDialog message1 = ConfirmDialog.newInstance("确定发送给" + itemAtPosition.getName() + "?");
                message1.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message1.dismiss();
                        // If the IM client is unavailable, the dialog closes and the activity
                        // stays open with nothing sent.
                        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                            // Sends the held message's content as a new private message addressed
                            // to the contact's user code, with every optional argument null.
                            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, itemAtPosition.getUserCode(), message.getContent(), null, null, null, null);
                            ToastUtils.show(mActivity, "已发送");
                            // The toast, RESULT_OK and finish follow the send call directly and do
                            // not wait for any delivery result.
                            mActivity.setResult(mActivity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });
                message1.show(getFragmentManager(), "dialog");
            }
        } else if (TextUtils.equals(mActivity.getIntent().getAction(), "intent.action.contacts.card")) {
            // Return the chosen contact to be sent as a card
            final ConfirmDialog dialog = ConfirmDialog.newInstance("发送" + itemAtPosition.getName() + "的名片到当前聊天");
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The chosen UserModel is returned under "user_model" so the caller receiving
                    // RESULT_OK can build the card.
                    Intent intent = new Intent();
                    intent.putExtra("user_model",itemAtPosition);
                    mActivity.setResult(mActivity.RESULT_OK,intent);
                    mActivity.finish();
                }
            });
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends pageIndex, which handleData has already moved past the last page loaded.
        loadData(pageIndex);
    }

    @Override
    public void onEmptyClick(View view) {
        // Shows the loading view and restarts at page 1, so the reply replaces the list through
        // setItems.
        setLoadViewVisiable();
        pageIndex = 1;
        loadData(pageIndex);
    }

    private void loadData(int pageIndex) {
        UserApi.getInstance().getUserAttention(pageIndex, contactsType, userCode, mHandler);
    }

    private void setLoadViewVisiable() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setLoadFinished() {
        mPullToRefreshListView.onRefreshComplete();
    }

    private void setEmptyViewVisiable() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void setEmptyViewAndLoadViewGone() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Binds each contact row to item_contact_user, showing the name and, when present, the avatar.
     */
    private class MyAdapter extends ItemListAdapter<UserModel> {
        public MyAdapter(Context context, List<UserModel> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void setViewContent(ViewHolder helper, UserModel item) {
            helper.setText2(R.id.nick_name, item.getName());
            SimpleDraweeView iv_head = (SimpleDraweeView) helper.findView(R.id.sdv_head);
            // With an empty head URL, the drawee is left as it is instead of being given an empty
            // URI.
            if (!TextUtils.isEmpty(item.getHeadUrl())) {
                iv_head.setImageURI(Uri.parse(item.getHeadUrl()));
            }
        }
    }
}
