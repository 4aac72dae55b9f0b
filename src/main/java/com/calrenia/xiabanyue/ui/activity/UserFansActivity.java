/*
 * Shows the fans list of the user whose code arrives as the user_code extra, in a ListView inside
 * a MaterialRefreshLayout with load-more enabled. onCreate starts the refresh animation and asks
 * UserApi for the page at pageIndex. Replies come back to handleMessage as what 1001 with a user
 * list or 1002 with a VolleyError. Page 1 replaces the adapter's contents while later pages
 * append. pageIndex and userCode are package-visible, the refresh listener is built with this
 * activity, and handleError steps pageIndex back after a failed later page.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 好友粉丝列表界面
 *
 */
public class UserFansActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionBar;

	// 用户列表容器
	@ViewInject(R.id.lv_user_list)
	private ListView userListView;

	/**
	 * 下拉刷新控件
	 */
	@ViewInject(R.id.refresh_layout)
	private MaterialRefreshLayout refreshLayout;

	// 好友列表适配器
	private UserAdapter userAdapter;

	/**
	 * Page requested next; handleUserList and finishRefreshing both branch on whether it is 1, and
	 * handleError never lowers it below 1.
	 */
	int pageIndex = 1;

	String userCode;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_user_fans;
	}

	@Override
	protected void initData() {

		// 取得用户的code值
		userCode = getIntent().getStringExtra("user_code");

		// Chooses one title for the signed-in user's own fans and another for someone else's.
		if (UserApi.getInstance().isCurrentUser(userCode)) {
			actionBar.setActionbarTitle(R.string.fans);
		} else {
			actionBar.setActionbarTitle(R.string.fans_the);
		}
		actionBar.setHomeAction(new SimpleActionItem(
				R.drawable.bd_asv_back_btn, new UserFansBackListener(this)));

		userAdapter = new UserAdapter(this);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(this);
		// Enables the bottom load-more gesture alongside pull-down refresh.
		refreshLayout.setLoadMore(true);
		refreshLayout.setMaterialRefreshListener(new UserFansRefreshListener(
				this));

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 用户列表加载完成
		case 1001:
			ResponseObject<GetUserListResp> respData = (ResponseObject<GetUserListResp>) msg.obj;
			handleUserList(respData);
			break;
		case 1002:
			VolleyError errorResult = (VolleyError) msg.obj;
			handleError(errorResult);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests page pageIndex, which is 1 here, for userCode; if initData has not read the
		// extra yet, the code sent is null.
		refreshLayout.autoRefresh();
		UserApi.getInstance().getUserAttention(pageIndex,
				2, userCode, handler);
	}

	/**
	 * 处理用户关注列表
	 * 
	 * @param respData
	 */
	private void handleUserList(ResponseObject<GetUserListResp> respData) {

		PageModel page = respData.data.page;

		// Page 1 replaces everything; a later page is appended only when the reported total is
		// positive, otherwise a toast says all users are loaded.
		if (pageIndex == 1) {
			userAdapter.clear();
			userAdapter.addUsers(respData.data.items);
			userAdapter.notifyDataSetChanged();
		} else {
			if (page.getTotal() > 0) {
				userAdapter.addUsers(respData.data.items);
				userAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(this, "已经全部加载完成");
			}
		}
		// Ends whichever animation matches the current page, on success as well as on error.
		finishRefreshing();
	}

	@Override
	public void handleError(VolleyError errorResult) {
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
		ToastUtils.show(this, message);
		// Called before pageIndex is lowered, so a failed page 2 ends the load-more animation and
		// only then rolls the index back to 1.
		finishRefreshing();
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped user's code, name and avatar URL are passed on to HomePageActivity as extras.
		UserModel model = (UserModel) parent.getItemAtPosition(position);

		Intent intent = new Intent(this, HomePageActivity.class);
		intent.putExtra("user_code", model.getUserCode());
		intent.putExtra("user_name", model.getName());
		intent.putExtra("user_avatar", model.getHeadUrl());
		startActivity(intent);
	}

	private void finishRefreshing() {

		if (pageIndex == 1) {
			refreshLayout.finishRefresh();
		} else {
			// 加载更多
			refreshLayout.finishLoadMore();
		}
	}
}
