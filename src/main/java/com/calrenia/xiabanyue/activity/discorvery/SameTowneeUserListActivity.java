/*
 * Shows a paged list of users whose hometown matches the logged-in user's, fetched from the server
 * with Volley POST requests. loadData sends the current pageIndex, and its callbacks pass the
 * parsed response to handleData or the failure to handleError. handleData fills the shared adapter
 * and advances pageIndex. Pulling down resets pageIndex to 1 before reloading, and reaching the
 * last item triggers the footer helper, whose listener calls loadData for the next page. loadData
 * reads loginUserObject and footerViewHelper, which are set in initView, so initView must have run
 * before any request.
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

public class SameTowneeUserListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.PullToRefreshListener, EmptyView.OnEmptyRefreshListener {
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	/**
	 * Set in initView; its hometown is the search keyword for every page request.
	 */
	private UserModel loginUserObject;

	private SameTowneeUserListAdapter mAdapter;
	private ListViewFooterHelper footerViewHelper;
	/**
	 * The 1-based page that the next request asks for; handleData advances it only while the list
	 * holds fewer rows than the server total.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadData();
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_user_list;
	}

	@Override
	protected void initView() {
		loginUserObject = WorkApp.getCurrentUser();
		actionbar.setLabel(R.string.title_find_tongxiang);
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));

		mAdapter = new SameTowneeUserListAdapter(this);

		listView.setAdapter(mAdapter);

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The loading view serves as the list's empty view until a response arrives; handleError
		// may replace it with emptyView.
		listView.setEmptyView(loadingView);

		// The footer wraps the inner ListView, and its load listener calls loadData for the next
		// page.
		footerViewHelper = new ListViewFooterHelper(this,
				listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The row's UserModel comes from the adapter, and only its user code is passed to
		// HomePageActivity, under the "user_code" key.
		UserModel userObject = (UserModel) adapterView
				.getItemAtPosition(position);
		Intent intent = new Intent(this, HomePageActivity.class);
		intent.putExtra("user_code", userObject.getUserCode());
		startActivity(intent);
	}

	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {

		@Override
		public void onToLoad() {
			loadData();
		}
	};

	/**
	 * The request body holds the hometown keyword, query type 2 and the current page. A
	 * JSONException is only printed, so a partly filled object can still be sent.
	 */
	private JSONObject getParams_2() {
		JSONObject object = new JSONObject();
		try {
			object.put("keyword", loginUserObject.getHometown());
			object.put("queryType", 2);
			object.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private void loadData() {
		String url = RequestUrl.URL_BASE;
		JSONObject obj = getParams_2();
		// RequestParams combines the body with the service path, and the POST always goes to
		// URL_BASE.
		JSONObject jsonRequest = RequestParams.buildParams(this,
				"/usercenter/getsameAttributeUserList", obj);
		DLog.d("debug", "jsonRequest =" + jsonRequest.toString());
		JsonRequest<JSONObject> jsonRequestPost = new JsonObjectRequest(
				Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The refresh and footer indicators are stopped before parsing, so they
						// end whether the result succeeds or fails.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(
								ResponseObject.class, NearPeopleResp.class);
						// ParentType supplies the generic type, so Gson builds a ResponseObject
						// whose data is a NearPeopleResp.
						ResponseObject<NearPeopleResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						// Only result 10000 counts as success. Any other code turns its resultDesc
						// into the message that handleError shows.
						if (resp.result == 10000) {
							handleData(resp);
						} else {
							handleError(new VolleyError(resp.resultDesc));
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						setLoadFinished();
						handleError(error);
					}
				});
		// The request is tagged with this activity, so onDestroy can cancel it.
		RequestManager.addRequest(jsonRequestPost, this);
	}

	private void handleError(VolleyError error) {
		String msg;
		// The four Volley error subclasses map to string resources. Any other error shows its own
		// message, including errors built from resultDesc or the fixed no-data text.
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

		// With no rows, the message goes into emptyView, whose tap triggers a retry. With rows
		// already shown, only a toast appears, so the list stays.
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtils.showToast(this, msg);
		}
	}

	private void handleData(ResponseObject<NearPeopleResp> resp) {
		PageModel page = resp.data.page;
		// Example with total 25 and 10 items per page. Page 1 fills 10 rows, and 10 < 25, so
		// pageIndex becomes 2. Page 2 gives 20 rows and page 3 gives 25, leaving pageIndex at 4.
		// The next load finds 25 < 25 false, so it removes the footer and shows the load-over
		// toast.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.items);
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {
			// The count is compared before this page's items are added. When it is not below the
			// total, the received items are not added.
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				mAdapter.addList(resp.data.items);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtils.showToast(this, R.string.load_over);
			}
		}

		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			// An empty result is sent through handleError, so the user sees the fixed message and
			// can retry from the empty view.
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests tagged with this activity, so their callbacks do not reach
		// destroyed views.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onLoadMore() {
		// Called when the last item becomes visible. The footer's load leads to onToLoad, which
		// fetches the page held in pageIndex.
		footerViewHelper.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 1 makes handleData clear the adapter and replace its rows.
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onEmptyClick(View v) {
		// Retrying reuses the current pageIndex and shows the loading view while the request runs.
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
		footerViewHelper.reset();
	}
}
