/*
 * Shows the user's notifications in a pull-to-refresh list that is filled one page at a time from
 * a POST request. loadData sends the current pageIndex, and the response callbacks route to
 * handleData on success and to handleError otherwise. pageIndex is the shared state: a pull-down
 * refresh resets it to 1, and it advances only after a handled page leaves rows still to load.
 * Reaching the last item asks the footer helper to load, and the helper's listener calls loadData
 * again. A failure fills the empty view when nothing is listed and becomes a toast otherwise.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.model.NotifyModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.ListViewFooterHelper;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetNotifyListResp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
		EmptyView.OnEmptyRefreshListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	private NoticeAdapter mAdapter;
	private ListViewFooterHelper footerViewHelper;

	/**
	 * Page number sent with the next request; 1 means the next response replaces the list instead
	 * of extending it.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_notice;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_notice);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));
		mAdapter = new NoticeAdapter(NoticeActivity.this);
		listView.setAdapter(mAdapter);
		// Only pull-down refresh is enabled; further pages come through the footer helper, not
		// from a pull at the end.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// While the adapter is empty, the loading view stands in for the list; handleError later
		// swaps in emptyView.
		listView.setEmptyView(loadingView);
		footerViewHelper = new ListViewFooterHelper(this, listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
		this.loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the list view rather than mAdapter, and its friend code tells
		// the zone screen which user to show.
		NotifyModel item = (NotifyModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, UserZoneActivity.class);
		intent.putExtra(IntentCom.Intent_USER_CODE, item.getFriendCode());
		startActivity(intent);
	}

	/**
	 * Runs when the footer helper asks for more, fetching the page that pageIndex now points to.
	 */
	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {

		@Override
		public void onToLoad() {
			loadData();

		}
	};

	/**
	 * Builds the body part holding only pageIndex; because the object is created before put, a
	 * JSONException still returns an object, just without the key.
	 */
	private JSONObject getParams_2() {
		JSONObject jns = null;
		try {
			jns = new JSONObject();
			jns.put("pageIndex", this.pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jns;
	}

	private void loadData() {
		String url = RequestUrl.URL_BASE;
		JSONObject jns_2 = getParams_2();
		JSONObject jns = RequestParams.buildParams(this, "/usercenter/userNotify", jns_2);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Method.POST, url, jns,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonResponse) {
						// Runs before parsing so the refresh spinner stops and the footer resets
						// even when the result is a failure; handleData then adds or removes the
						// footer afresh.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + jsonResponse.toString());

						// ParentType supplies the generic type ResponseObject<GetNotifyListResp>
						// so Gson can fill the nested data object.
						ParentType parentType = new ParentType(ResponseObject.class,
								GetNotifyListResp.class);
						ResponseObject<GetNotifyListResp> response = new Gson().fromJson(
								jsonResponse.toString(), parentType.getType());
						// Only a result of 10000 counts as success; any other code is wrapped as a
						// plain VolleyError carrying resultDesc, which handleError shows as its
						// message.
						if (10000 == response.result) {
							handleData(response);
						} else {
							handleError(new VolleyError(response.resultDesc));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						setLoadFinished();
						handleError(error);
					}
				});
		RequestManager.addRequest(jsonRequest, this);

	}

	/**
	 * Picks a message by Volley error subclass and falls back to the error's own message for plain
	 * VolleyErrors, such as a rejected result or empty data.
	 */
	private void handleError(VolleyError error) {
		String errorStr = "";
		if (error instanceof NetworkError) {
			errorStr = getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			errorStr = getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			errorStr = getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			errorStr = getResources().getString(R.string.error_timeout);
		} else {
			errorStr = error.getMessage();
		}
		// With nothing listed, the error fills the screen and offers a retry through onEmptyClick;
		// with rows already shown, it is only a toast so those rows stay visible.
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(errorStr);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(this, errorStr);
		}
	}

	private void handleData(ResponseObject<GetNotifyListResp> response) {
		PageModel page = response.getData().getPage();
		// The first page replaces the list; a footer is added and pageIndex advanced only while
		// fewer rows than page.total are held, e.g. total 25 after 10 rows gives a footer and
		// pageIndex 2.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(response.getData().getItems());
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {
			// Later pages compare the count held before adding this response: with total 25 and 20
			// rows held, the items are added and pageIndex moves on; once the count has reached
			// 25, this response's items are not added, the footer goes and the load-over toast
			// shows.
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				mAdapter.addList(response.getData().getItems());
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtil.showToast(this, R.string.load_over);
			}
		}
		// A list still empty after handling, such as a first page with no items, goes through the
		// error path with its own message.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests loadData registered with this activity, then broadcasts the action
		// string before the base class tears down.
		RequestManager.cancelAll(this);
		sendBroadcast(new Intent("intent.action.update.nofity.count.clear"));
		super.onDestroy();
	}

	@Override
	public void onLastItemVisible() {
		// Only asks the footer helper to load; the fetch itself happens when the helper calls
		// loadListener.
		footerViewHelper.load();

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first page so handleData clears the list before adding the response.
		this.pageIndex = 1;
		this.loadData();

	}

	@Override
	public void onEmptyClick(View v) {
		// Retries with the current pageIndex and shows the loading view in place of the error
		// until a callback arrives.
		this.setLoadViewVisiable();
		this.loadData();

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
