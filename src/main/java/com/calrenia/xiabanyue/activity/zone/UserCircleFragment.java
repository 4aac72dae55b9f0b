/*
 * Lists the circles of the user named by the "userCode" argument. initView builds the adapter and
 * shows the add entry only when that code matches the logged-in user. It then calls loadData,
 * which posts "/circle/getMyCirclesList" for page 1. A success fills the adapter from two lists;
 * any failure goes to handleError, which shows the empty view or a toast. Pull-to-refresh, a tap
 * on the empty view and a RESULT_OK return from the add or circle-info screens all call loadData
 * again. Each reload replaces the whole list.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.circle.AddCircleActivity;
import com.calrenia.xiabanyue.activity.circle.CircleInfoActivity;
import com.calrenia.xiabanyue.activity.circle.UserCircleAdapter;
import com.calrenia.xiabanyue.impl.OnUserZoneCircleAddListener;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetUserCircleResp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class UserCircleFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		EmptyView.OnEmptyRefreshListener, OnUserZoneCircleAddListener {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	/**
	 * Code of the user whose circles are shown. It is read from the arguments on first creation
	 * and from the saved state after recreation, and onSaveInstanceState writes it back.
	 */
	private String userCode;
	/**
	 * Set in initView before isCurrentUser reads it, so isCurrentUser must not run earlier.
	 */
	private UserObject loginUserObject;

	private UserCircleAdapter mAdapter;

	/**
	 * Request codes that tell the two started screens apart in onActivityResult, where both lead
	 * to a reload.
	 */
	private static final int ADD_CIRCLE_REQUEST_CODE = 0;
	private static final int DISMISS_CIRCLE_REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means first creation, so getArguments() must have been given a "userCode"
		// entry.
		if (savedInstanceState == null) {
			userCode = getArguments().getString("userCode");
		} else {
			userCode = savedInstanceState.getString("userCode");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userCode", userCode);
	}

	@Override
	public int getCotentView() {
		return R.layout.zone_user_circle_fragment;
	}

	@Override
	public void initView() {
		loginUserObject = WorkApp.getLoginUserObject();
		mAdapter = new UserCircleAdapter(getActivity());
		// Only the owner gets the add entry and this fragment as its listener, so onCircleAdd is
		// reachable only from the owner's own zone.
		if (isCurrentUser(loginUserObject)) {
			mAdapter.setAddEnable(true);
			mAdapter.setOnUserZoneCircleAddListener(this);
		}
		listView.setAdapter(mAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The loading view stands in as the empty view until the first result; handleError swaps
		// in emptyView when there is nothing to show.
		listView.setEmptyView(loadingView);
		loadData();
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so a missing userCode matches a login user whose
	 * code is also null.
	 */
	private boolean isCurrentUser(UserObject userObject) {
		return TextUtils.equals(userCode, loginUserObject.getUserCode());
	}

	/**
	 * Always asks for page 1 and, on success, rebuilds the list from scratch; there is no paging
	 * here.
	 */
	private void loadData() {
		// 开始发起请求
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams();
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(),
				"/circle/getMyCirclesList", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(
				Request.Method.POST,
				url,
				jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Ends the pull-to-refresh indicator first, on both the success and error
						// paths.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						// Gson解析的时候，因为ResponseObject是泛型类，data的type无法确定
						// 通过ParentType来确定type
						ParentType type = new ParentType(ResponseObject.class,
								GetUserCircleResp.class);
						ResponseObject<GetUserCircleResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						// 10000 is the only code taken as success. Any other code is wrapped as a
						// plain VolleyError, so handleError shows the server's resultDesc text.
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
	 * Appends the getMyitems list first, then the getAdditems list, and passes each size to the
	 * adapter. For example, sizes 2 and 3 give 5 rows, with the first 2 from getMyitems. If both
	 * are empty, the count is 0 and the fixed message goes through handleError to the empty view.
	 */
	private void handleData(ResponseObject<GetUserCircleResp> resp) {
		List<CircleObject> myAddItems = resp.data.getMyitems();
		List<CircleObject> myEntryItems = resp.data.getAdditems();
		mAdapter.clear();
		mAdapter.addList(myAddItems);
		mAdapter.addList(myEntryItems);
		mAdapter.setMyAddCircleNum(myAddItems.size());
		mAdapter.setMyEntryCircleNum(myEntryItems.size());
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() > 0) {
			// 列表有显示内容
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有找到与您相关的圈子"));
		}
	}

	/**
	 * Maps the Volley error subclasses to string resources; any other error uses its own message.
	 * With no rows, it shows the failure in the empty view, whose tap retries. With rows present,
	 * it only toasts, so the list stays visible.
	 */
	private void handleError(VolleyError error) {
		String msg = null;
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
			// 如果页面没有显示数据
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(getActivity(), msg);
		}
	}

	private JSONObject getParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			// The page is fixed at 1, matching the full-list replace in handleData.
			params.put("pageIndex", 1);
			params.put("userCode", userCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests registered with this fragment in loadData, so their listeners do
		// not run after destruction.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onEmptyClick(View view) {
		// Shows the loading view again before retrying, so the failure text does not stay on
		// screen during the request.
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

	private void setLoadFinished() {
		listView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
		// Each row is a CircleObject. Its communityCode opens the info screen, and a RESULT_OK
		// back from there triggers a reload.
		CircleObject circleObject = (CircleObject) adapterView
				.getItemAtPosition(i);
		Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
		intent.putExtra("communityCode", circleObject.communityCode);
		startActivityForResult(intent, DISMISS_CIRCLE_REQUEST_CODE);
	}

	@Override
	public void onCircleAdd() {
		startActivityForResult(new Intent(getActivity(), AddCircleActivity.class), ADD_CIRCLE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_OK leaves the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADD_CIRCLE_REQUEST_CODE:
				// 添加圈子后，刷新我的圈子列表数据
				loadData();
				break;
			case DISMISS_CIRCLE_REQUEST_CODE:
				// 圈子解散，刷新我的圈子列表数据
				loadData();
				break;
			}
		}
	}
}
