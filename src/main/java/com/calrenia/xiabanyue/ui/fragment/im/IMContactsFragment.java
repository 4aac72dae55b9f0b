/*
 * Shows the signed-in user's contacts page by page in a pull-to-refresh list and lets the user
 * tick contacts into the shared ContactsAddActivity.selectedUsers collection. onCreate reads the
 * type and member array from the arguments, and onActivityCreated then builds the adapter and asks
 * UserApi for page 1. Replies come back on mHandler into handleMessage, which routes a parsed page
 * to handleData and a VolleyError to handleError. pageIndex is the state shared between these
 * methods: handleData advances it, and both pull-up and the empty-view retry send it to loadData.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import com.calrenia.xiabanyue.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.event.SignalEvent;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.adapter.ContactSelectAdapter;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsAddActivity;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class IMContactsFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,
        EmptyView.OnEmptyRefreshListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(com.calrenia.xiabanyue.R.id.mPullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(com.calrenia.xiabanyue.R.id.emptyView)
    private EmptyView emptyView;
    @ViewInject(com.calrenia.xiabanyue.R.id.loadingView)
    private LoadingView loadingView;
    private ContactSelectAdapter mAdapter;
    /**
     * Next page number to request. It only moves forward when the adapter still holds fewer users
     * than the server's total, and onEmptyClick sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Read once, when the fragment object is constructed, so every request sends the user code
     * that was current at that moment.
     */
    private String userCode = WorkApp.getUserCode();
    private int contactsType;
    private String[] mMembers;

    /**
     * Arguments travel in the Bundle so they survive fragment re-creation; onCreate reads them
     * back under the same "members" and "contactsType" keys.
     */
    public static IMContactsFragment newInstance(int type,String[] members) {
        IMContactsFragment imContactsListFragment = new IMContactsFragment();
        Bundle args = new Bundle();
        args.putStringArray("members",members);
        args.putInt("contactsType", type);
        imContactsListFragment.setArguments(args);
        return imContactsListFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_im_contacts;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // Code 1001 carries the parsed response and 1002 a VolleyError. Both first end the
            // pull-to-refresh animation, so a reply never leaves the spinner running.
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
     * Page 1 replaces the list, and later pages append only while count < total. Worked example
     * with a total of 25 and pages of 10: page 1 gives count 10 and pageIndex 2, page 2 gives 20
     * and 3, page 3 gives 25 and 4, and a further pull finds 25 < 25 false, so it shows the
     * no-more toast. If page 1 already holds everything, pageIndex stays 1 and a pull-up reloads
     * page 1.
     */
    private void handleData(ResponseObject<GetUserListResp> obj) {
        PageModel pageModel = obj.data.page;
        if (pageIndex == 1) {
            mAdapter.clear();
            mAdapter.addUsers(obj.data.items);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() < pageModel.total) {
                pageIndex += 1;
            }
        } else {
            if (mAdapter.getCount() < pageModel.total) {
                mAdapter.addUsers(obj.data.items);
                mAdapter.notifyDataSetChanged();
                pageIndex += 1;
            } else {
                ToastUtils.show(getActivity(), R.string.contacts_no_more);
            }
        }
        // A successful reply that still leaves the list empty goes through handleError with a
        // custom message, so it gets the same empty view and retry as a failed request.
        if(mAdapter.getCount() > 0) {
            setEmptyViewAndLoadViewGone();
        }else{
            VolleyError errorResult = new VolleyError("没有加载到数据");
            handleError(errorResult);
        }
    }

    /**
     * Maps each Volley error subclass to a localized string, and any other error to its own
     * message. The result fills the empty view with a tap-to-retry listener when no rows are
     * shown; otherwise it only appears as a toast, so the rows already loaded stay on screen.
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
            ToastUtils.show(getActivity(), msg);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.print("sadasasdsaasdsaasassda");
        Bundle bundle = getArguments();
        if(bundle != null) {
            contactsType = bundle.getInt("contactsType");
            mMembers = bundle.getStringArray("members");
            LogUtils.d("IMContactsFragment members======================="+mMembers);
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, after onCreate has read mMembers and before loadData, because
        // handleData dereferences mAdapter on the first reply.
        ContactSelectAdapter contactSelectAdapter = mAdapter = new ContactSelectAdapter(getActivity(),mMembers);
        mPullToRefreshListView.setAdapter(contactSelectAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // The loading view serves as the list's empty view until a reply arrives; handleError
        // replaces it with emptyView.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until onActivityCreated, hence the check. Otherwise the rows are
        // redrawn each time this page becomes visible.
        if(isVisibleToUser && mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only items showing a checkbox can be toggled in the shared selection
        if(view.findViewById(R.id.checkbox).getVisibility() != View.GONE){
            UserModel mUser = (UserModel) parent.getItemAtPosition(position);
            // contains and remove rely on UserModel equality, so a tap on a selected user removes
            // that same entry rather than adding a duplicate.
            if(ContactsAddActivity.selectedUsers.contains(mUser)){
                ContactsAddActivity.selectedUsers.remove(mUser);
            }else{
                ContactsAddActivity.selectedUsers.add(mUser);
            }
            mAdapter.notifyDataSetChanged();
            // A SignalEvent with no payload is posted after every toggle, so subscribers must read
            // selectedUsers themselves.
            EventBusHolder.getInstance().post(new SignalEvent());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the pageIndex that handleData has already moved past the last page loaded.
        loadData(pageIndex);
    }

    @Override
    public void onEmptyClick(View view) {
        // The retry shows the loading view and starts again from page 1, so the first reply
        // replaces whatever the adapter held.
        setLoadViewVisiable();
        pageIndex = 1;
        loadData(pageIndex);
    }

    private void loadData(int pageIndex) {
        UserApi.getInstance().getUserAttention(pageIndex,contactsType,userCode, mHandler);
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
}
