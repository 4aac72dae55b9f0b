/*
 * Shows, in a paged grid, the gifts received by the user named by the "userCode" argument.
 * loadGift posts "/usercenter/getUserGiftCount" with queryType 2, the user code and pageIndex. A
 * success with code 10000 goes to handleData, which updates the total label and either replaces or
 * appends rows, moving pageIndex forward while rows remain. Pulling up fetches the next page;
 * onPullDownToRefresh resets to page 1. Failures go to handleError, which shows the empty view or
 * a toast.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.activity.user.UserGiftAdapter;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshGridView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.UserGiftResp;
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

public class UserGiftFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		EmptyView.OnEmptyRefreshListener {

	@ViewInject(R.id.gift_gridview)
	private PullToRefreshGridView gridView;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	@ViewInject(R.id.tv_gift_count)
	private TextView tvGiftCount;

	public static final int SEND_GIFT_REQUEST_CODE = 0;

	private UserGiftAdapter mAdapter;
	private String userCode;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by onPullDownToRefresh and is raised
	 * only by handleData when the server total has not been reached.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// On first creation the arguments must carry "userCode"; after recreation the saved
			// copy is used instead.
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
	protected int getCotentView() {
		return R.layout.zone_user_gift_fragment;
	}

	@Override
	protected void initView() {
		mAdapter = new UserGiftAdapter(getActivity(), 2);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		// Only the pull-from-end gesture is enabled, and it loads the next page through
		// onPullUpToRefresh.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The loading view serves as the empty view until the first response arrives.
		gridView.setEmptyView(loadingView);
		loadGift();
	}

	private void loadGift() {
		// 开始发起请求
		String url = RequestUrl.URL_BASE;
		JSONObject data = loadGiftParams();
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(),
				"/usercenter/getUserGiftCount", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(
				Request.Method.POST,
				url,
				jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Stops the refresh indicator before the response is parsed, on both
						// paths.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						// Gson解析的时候，因为ResponseObject是泛型类，data的type无法确定
						// 通过ParentType来确定type
						ParentType type = new ParentType(ResponseObject.class,
								UserGiftResp.class);
						ResponseObject<UserGiftResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						// Any code other than 10000 becomes a plain VolleyError carrying the
						// server's resultDesc.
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
	
	private JSONObject loadGiftParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("queryType", 2);
			params.put("userCode", userCode);
			// Sends the current pageIndex, so the request fetches whichever page handleData last
			// moved to.
			params.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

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
		// With no rows, the failure goes to the empty view with tap-to-retry; otherwise a toast
		// keeps the loaded gifts visible.
		if (mAdapter.getCount() == 0) {
			// 如果页面没有显示数据
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			gridView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(getActivity(), msg);
		}
	}

	/**
	 * Page 1 replaces the rows and only then compares them with page.total; later pages compare
	 * first and append only if rows are still missing. With total 25 and 10 per page: page 1 gives
	 * 10 rows and moves to page 2; page 2 gives 20 and moves to 3; page 3 gives 25 and moves to 4.
	 * The next pull finds 25 not below 25 and shows load_over without appending.
	 */
	private void handleData(ResponseObject<UserGiftResp> resp) {
		PageModel page = resp.data.getPage();
		// The label uses page.total, so it changes on every successful response whatever the page.
		tvGiftCount.setText(Html.fromHtml("<html><font color=#999999>共收到</font><font color=#ffac40>" + page.total + "</font><font color=#999999>份礼物</font>"));
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.getList());
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				pageIndex ++;
			}
		} else {
			if (mAdapter.getCount() < page.total) {
				mAdapter.addList(resp.data.getList());
				mAdapter.notifyDataSetChanged();
				pageIndex ++;
			} else {
				ToastUtil.showToast(getActivity(), R.string.load_over);
			}
		}
		// When total is 0, the adapter stays empty and the fixed message goes through handleError
		// to the empty view.
		if (mAdapter.getCount() > 0) {
			// 列表有显示内容
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有数据"));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	@Override
	public void onEmptyClick(View view) {
		// A retry reuses the current pageIndex, so after a failed first load it asks for page 1
		// again.
		setLoadViewVisiable();
		loadGift();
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
		gridView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting to 1 makes handleData clear the rows instead of appending.
		pageIndex = 1;
		loadGift();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadGift();
	}
}
