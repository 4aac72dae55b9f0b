/*
 * Shows a paged list of nearby users fetched from the server, and opens a user's zone page when a
 * row is tapped. initView wires up the list and the footer helper, then requests the first page.
 * loadData posts pageIndex and sex to the nearby-user endpoint, and the Volley callbacks send a
 * result code of 10000 to handleData and anything else to handleError. pageIndex is the shared
 * paging cursor: handleData advances it after a page that leaves more rows to fetch, and a
 * pull-down refresh resets it to 1.
 */
package com.calrenia.xiabanyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.adapter.NearPeopleAdapter;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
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
import com.peace.help.utils.LogUtils;
import com.peace.utils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for row taps, pull-down refresh, reaching the list end and retry from
 * the empty view.
 */
public class NearPeopleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener,
		EmptyView.OnEmptyRefreshListener {
	@ViewInject(value = R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(value = R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(value = R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(value = R.id.emptyview)
	private EmptyView emptyView;
	private NearPeopleAdapter mAdapter;
	/**
	 * Server page number of the next request, starting at 1; only handleData increments it and
	 * only onRefresh resets it.
	 */
	private int pageIndex = 1;
	/**
	 * Adds, removes and resets the load-more footer under the list; loadListener is registered as
	 * its to-load callback.
	 */
	private ListViewFooterHelper footerViewHelper;

	@Override
	protected int getCotentView() {
		return R.layout.activity_near_people;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_near_people);
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));

		mAdapter = new NearPeopleAdapter(NearPeopleActivity.this);
		listView.setAdapter(mAdapter);
		// Only pull-down is enabled, so later pages come through the last-item and footer
		// callbacks instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The loading view stands in as the list's empty view until a response arrives;
		// handleError may swap emptyView in.
		listView.setEmptyView(loadingView);

		footerViewHelper = new ListViewFooterHelper(
				NearPeopleActivity.this, listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);

		// Requests the first page as soon as the views are wired; pageIndex is still 1 here.
		loadData(0);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The adapter's items are UserObject, and the chosen user's code is the only thing passed
		// on.
		UserObject userObject = (UserObject) adapterView
				.getItemAtPosition(position);
		Intent intent = new Intent(NearPeopleActivity.this,
				UserZoneActivity.class);
		intent.putExtra(IntentCom.Intent_USER_CODE, userObject.getUserCode());
		startActivity(intent);
	}

	/**
	 * Fetches the next page using the current pageIndex; every call in this class passes 0 for
	 * sex.
	 */
	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {
		@Override
		public void onToLoad() {
			loadData(0);
		}
	};

	/**
	 * 构建分页加载的参数
	 * 
	 * @param sex
	 *            性别
	 * @return
	 */
	private JSONObject getParams(int sex) {
		// Holds the page number and sex filter; a JSONException is only printed, so the caller
		// still gets an object back.
		JSONObject params = null;
		try {
			params = new JSONObject();

			params.put("pageIndex", pageIndex);
			params.put("sex", sex);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 加载数据
	 */
	private void loadData(int sex) {
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams(sex);
		// Wraps the payload and endpoint path into the request body, while the POST itself always
		// goes to the base URL.
		JSONObject map = RequestParams.buildParams(this,
				"/communityCircle/getNearbyUserList", data);
		LogUtils.d(map.toString());

		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
				url, map, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Stops the refresh spinner and resets the footer before parsing, which
						// the error path also does first.
						setLoadFinished();

						DLog.d("DEBUG", "response = " + response.toString());
						// ParentType supplies the generic type ResponseObject<NearPeopleResp> so
						// Gson can fill data with the typed page and items.
						ParentType type = new ParentType(ResponseObject.class,
								NearPeopleResp.class);
						ResponseObject<NearPeopleResp> resp = (ResponseObject<NearPeopleResp>) new Gson()
								.fromJson(response.toString(), type.getType());
						if (resp.result == 10000) {// 执行成功
							handleData(resp);
						} else {
							// Any other code becomes a plain VolleyError carrying the server's
							// resultDesc, which handleError shows as its message.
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
	 * 设置加载完成
	 */
	private void setLoadFinished() {
		listView.onRefreshComplete();
		footerViewHelper.reset();
	}

	/**
	 * 处理错误信息
	 * 
	 * @param error
	 */
	private void handleError(VolleyError error) {
		String msg = null;
		// The four Volley error subclasses map to fixed string resources; any other error,
		// including a wrapped server result, shows its own message.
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
		// With no rows yet, the message goes on the empty view, which also offers retry through
		// onEmptyClick; with rows already shown, only a toast appears.
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(NearPeopleActivity.this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(NearPeopleActivity.this, msg);
		}
	}

	/**
	 * 处理请求的数据
	 * 
	 * @param resp
	 */
	private void handleData(ResponseObject<NearPeopleResp> resp) {
		PageModel page = resp.data.page;
		// Page 1 replaces the list contents, which is how a pull-down refresh drops older rows.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.items);
			mAdapter.notifyDataSetChanged();
			// Example: a total of 45 with 20 items on page 1 gives 20 < 45, so the footer is added
			// and the next request asks for page 2.
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {
			// The check uses the count from before this page is appended: with a total of 45 and
			// 40 shown, page 3 is appended and pageIndex becomes 4; once 45 are shown, the footer
			// is removed and load_over is shown.
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				mAdapter.addList(resp.data.items);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtil.showToast(NearPeopleActivity.this, R.string.load_over);
			}
		}

		// An empty first page ends up on the retry empty view through handleError.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests that loadData queued with this activity, so their responses are not
		// delivered after destruction.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onLastItemVisible() {
		footerViewHelper.load();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 强制刷新
		pageIndex = 1;
		loadData(0);
	}

	@Override
	public void onEmptyClick(View v) {
		// Shows the loading view again before retrying; pageIndex is left unchanged.
		setLoadViewVisiable();
		loadData(0);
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
}
