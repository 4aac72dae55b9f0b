/*
 * Lists the user's circles, with pull-to-refresh and an empty view that offers a retry. Every load
 * posts pageIndex 1 and the user code to "/circle/getMyCirclesList", then refills the adapter from
 * the two lists in the response. Errors or an empty result go through handleError, which shows the
 * empty view when nothing is listed and a toast otherwise. The add button and tapping a circle
 * open other screens for a result, and an OK result from either one starts a fresh load.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.CircleObject;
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
import com.android.volley.Request.Method;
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

public class UserCircleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener {

	/**
	 * Request codes that tell the add-circle and circle-info results apart in onActivityResult,
	 * though both lead to the same reload.
	 */
	private static final int ADD_CIRCLE_REQUEST_CODE = 1;

	private static final int CIRCLE_INFO_REQUEST_CODE = 2;

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	private UserCircleAdapter mAdapter;

	@Override
	protected int getCotentView() {
		return R.layout.activity_user_circle;
	}

	@Override
	public void initView() {
		actionbar.setLabel(R.string.title_user_circle);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Image, R.drawable.actionbar_add_selector,
				new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				startActivityForResult(new Intent(UserCircleActivity.this, AddCircleActivity.class),
						ADD_CIRCLE_REQUEST_CODE);
			}
		}));

		mAdapter = new UserCircleAdapter(this);
		listView.setAdapter(mAdapter);
		// Only pulling from the top is enabled, matching a screen that always reloads the first
		// page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The loading view stands in as the list's empty view until the first response;
		// handleError swaps in emptyView when a load yields nothing.
		listView.setEmptyView(loadingView);
		loadData();
	}

	private void loadData() {
		final String url = RequestUrl.URL_BASE;
		final JSONObject data = getParams_2();
		JSONObject jsonRequest = RequestParams.buildParams(this, "/circle/getMyCirclesList", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The refresh indicator is stopped on both the success path and the
						// failure path, so a pull never stays spinning.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(ResponseObject.class, GetUserCircleResp.class);
						ResponseObject<GetUserCircleResp> resp = new Gson().fromJson(response.toString(),
								type.getType());
						// 10000 is the success code; any other result becomes a plain VolleyError
						// carrying resultDesc.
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

	private void handleData(ResponseObject<GetUserCircleResp> resp) {
		// Entries from getMyitems come first and those from getAdditems after, and the adapter is
		// given each count, for example 2 and 3 for five rows.
		List<CircleObject> myAddItems = resp.data.getMyitems();
		List<CircleObject> myEntryItems = resp.data.getAdditems();
		// Clearing first keeps a refresh from duplicating rows already shown.
		mAdapter.clear();
		mAdapter.addList(myAddItems);
		mAdapter.addList(myEntryItems);
		mAdapter.setMyAddCircleNum(myAddItems.size());
		mAdapter.setMyEntryCircleNum(myEntryItems.size());
		mAdapter.notifyDataSetChanged();

		// A successful but empty response is routed through handleError with a fixed message, so
		// the user sees the empty view with its retry.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有找到与您相关的圈子"));
		}
	}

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
		// With rows already listed, a failed refresh keeps them and only shows a toast; with none,
		// the message goes on the empty view, whose tap calls onEmptyClick.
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

	private JSONObject getParams_2() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			// Only the first page is ever requested.
			params.put("pageIndex", 1);
			params.put("userCode", WorkApp.getUserCode());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests that were added with this activity as their tag.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onEmptyClick(View view) {
		// Shows the loading view before retrying, so progress replaces the old error.
		setLoadViewVisiable();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_CIRCLE_REQUEST_CODE:
				loadData();
				break;
			case CIRCLE_INFO_REQUEST_CODE:
				loadData();
				break;
			}
		}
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
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The row is a CircleObject, and only its communityCode is passed on; the circle screen is
		// started for a result so that changes made there can trigger a reload.
		CircleObject circleObject = (CircleObject) adapterView.getItemAtPosition(position);
		Intent intent = new Intent(this, CircleInfoActivity.class);
		intent.putExtra("communityCode", circleObject.communityCode);
		startActivityForResult(intent, CIRCLE_INFO_REQUEST_CODE);
	}

}
