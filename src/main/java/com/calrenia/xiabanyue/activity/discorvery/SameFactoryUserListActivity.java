/*
 * Shows users who share the logged-in user's enterprise code, loaded page by page from one POST
 * endpoint into a SameFactoryUserListAdapter. Pull-down, the list footer and a tap on the empty
 * view all end in loadData, which builds the request from pageIndex. Both response listeners first
 * call setLoadFinished, then handleData or handleError. handleData grows the adapter and advances
 * pageIndex; handleError chooses between the full-screen empty view and a toast, depending on
 * whether rows are already shown. Requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.calrenia.xiabanyue.activity.discorvery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.ListViewFooterHelper;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.NearPeopleResp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SameFactoryUserListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.PullToRefreshListener, EmptyView.OnEmptyRefreshListener {
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	private SameFactoryUserListAdapter mAdapter;
	private ListViewFooterHelper footerViewHelper;

	/**
	 * A 1-based page number sent to the server; handleData increments it after each page that
	 * still leaves rows to fetch, and pull-down resets it to 1.
	 */
	private int pageIndex = 1;
	
	private UserModel loginUserObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// loadData reads loginUserObject, mAdapter and footerViewHelper, which initView assigns,
		// so initView must have run before this call.
		loadData();
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_user_list;
	}

	@Override
	protected void initView() {
		loginUserObject = WorkApp.getCurrentUser();
		
		actionbar.setLabel(R.string.title_find_tongcang);
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				}));

		mAdapter = new SameFactoryUserListAdapter(this);

		listView.setAdapter(mAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The loading view acts as the empty view until the first failure, when handleError swaps
		// in emptyView.
		listView.setEmptyView(loadingView);

		footerViewHelper = new ListViewFooterHelper(this,
				listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		UserModel user = (UserModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this,HomePageActivity.class);
		intent.putExtra("user_code", user.getUserCode());
		startActivity(intent);
	}
	
	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {

		@Override
		public void onToLoad() {
			loadData();
		}
	};
	
	/**
	 * keyword carries the enterprise code and queryType is fixed at 1. A JSONException is only
	 * printed, so the request may go out with a partly filled object.
	 */
	private JSONObject getParams_2(){
		JSONObject object = new JSONObject();
		try {
			object.put("keyword",loginUserObject.getEnterpriseCode());
			object.put("queryType",1);
			object.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private void loadData() {
		String url = RequestUrl.URL_BASE;
		JSONObject params = getParams_2();
		
		JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/getsameAttributeUserList", params);
		
		DLog.d("debug", "jsonRequest ="+jsonRequest.toString());

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				setLoadFinished();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType parentType = new ParentType(
						ResponseObject.class,NearPeopleResp.class);
				ResponseObject<NearPeopleResp> responseObject = new Gson()
						.fromJson(response.toString(), parentType.getType());
				// Only result 10000 reaches handleData. Any other code becomes a plain VolleyError
				// carrying resultDesc, which handleError then shows as its message.
				if ( responseObject.result == 10000) {
					handleData(responseObject);
				} else {
					handleError(new VolleyError(responseObject.resultDesc));
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setLoadFinished();
				handleError(error);
			}
		};

		// The activity is passed as the request tag so that onDestroy can cancel it through
		// RequestManager.cancelAll.
		JsonRequest<JSONObject> myReq = new JsonObjectRequest(Request.Method.POST, url,
				jsonRequest, listener, errorListener);

		RequestManager.addRequest(myReq, this);
	}

	private void handleError(VolleyError error) {
		String errMsg;
		// Known Volley error types map to string resources; anything else, including server-side
		// result codes, shows its own message.
		if (error instanceof NetworkError) {
			errMsg = getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			errMsg = getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			errMsg = getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			errMsg = getResources().getString(R.string.error_timeout);
		} else {
			errMsg = error.getMessage();
		}

		// With no rows to keep, the failure replaces the whole list area and a tap on it retries;
		// otherwise the existing rows stay and only a toast is shown.
		if (mAdapter.getCount() == 0) {
			// 数据为空
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(errMsg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtils.showToast(this, errMsg);
		}
	}

	private void handleData(ResponseObject<NearPeopleResp> responseObject) {
		PageModel pagemodel = responseObject.data.page;

		// Example with total 25 and pages of 10: page 1 clears and adds 10, and 10 < 25 keeps the
		// footer and sets pageIndex to 2. Page 2 sees 10 < 25, grows to 20 and sets the index to
		// 3. Page 3 sees 20 < 25, grows to 25 and sets the index to 4. The next load sees 25,
		// removes the footer and shows load_over.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(responseObject.data.items);
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < pagemodel.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {
			// This comparison runs on the count before the new items are added; once the count has
			// reached total, the branch below drops the footer and does not add the response
			// items.
			if (mAdapter.getCount() < pagemodel.total) {
				footerViewHelper.add();
				mAdapter.addList(responseObject.data.items);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtils.showToast(this, R.string.load_over);
			}
		}

		// An empty first page is reported through handleError, so the user sees the empty view
		// instead of a blank list.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	@Override
	public void onLoadMore() {
		footerViewHelper.load();
	}

	/**
	 * initView sets the list to PULL_FROM_START, so only pull-down is expected to reach these
	 * callbacks.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onEmptyClick(View emptyView) {
		// Retries with the current pageIndex after swapping the empty view for the loading view.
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

	/**
	 * Called first in both listeners, so the pull indicator and the footer state are reset whether
	 * the request succeeded or failed.
	 */
	private void setLoadFinished() {
		listView.onRefreshComplete();
		footerViewHelper.reset();
	}
}
