/*
 * Shows a paged grid of gifts and sends the one the user confirms to the friend whose code came in
 * the launching intent. loadGift posts pageIndex for the gift list, and handleData either replaces
 * or appends that page, moving pageIndex on while the adapter holds fewer items than the page
 * total. Tapping a gift checks the local ingot balance and opens a SendGiftDialogFragment, whose
 * confirm callback calls sendGift. On success the balance is reduced locally and stored back in
 * WorkApp, and the gift is returned to the caller with RESULT_OK. Failures show the empty view
 * when the grid has no items, and a toast otherwise.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.user.IngotRechargeActivity;
import com.calrenia.xiabanyue.activity.user.UserGiftAdapter;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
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

public class SendGiftActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView>, EmptyView.OnEmptyRefreshListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.gridview)
	private PullToRefreshGridView gridView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(R.id.tv_ingot)
	private TextView tvIngot;

	private UserGiftAdapter mAdapter;
	/**
	 * Snapshot of the logged-in user taken in initView. Its ingot count drives both the balance
	 * label and the affordability check, and sendGift lowers it after a successful send.
	 */
	private UserObject loginUserObject;
	/**
	 * The 1-based page to request next. onPullDownToRefresh resets it to 1, and handleData
	 * advances it only while more items remain.
	 */
	private int pageIndex = 1;
	private String friendCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取intent里面的数据
		if (savedInstanceState == null) {
			friendCode = getIntent().getStringExtra("friendCode");
		} else {
			friendCode = savedInstanceState.getString("friendCode");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存数据
		outState.putString("friendCode", friendCode);
	}

	@Override
	public int getCotentView() {
		return R.layout.activity_send_gift;
	}

	@Override
	public void initView() {
		loginUserObject = WorkApp.getLoginUserObject();
		actionbar.setLabel(R.string.title_send_gift);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_recharge, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IngotRecharge();
			}
		}));

		int ingot = loginUserObject.getIngot();
		// Built as HTML so the number can be coloured differently from the grey text around it.
		tvIngot.setText(Html.fromHtml("<html><font color=#999999>剩余</font><font color=#ffac40>" + ingot + "</font><font color=#999999>元宝</font>"));

		mAdapter = new UserGiftAdapter(this, 1);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		// Only pulling from the end is enabled, so user refreshes arrive through onPullUpToRefresh
		// and request the next page.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// The loading view stands in for the empty grid during the first load. handleError swaps
		// in emptyView if that load fails.
		gridView.setEmptyView(loadingView);

		loadGift();
	}

	private void IngotRecharge() {
		Intent intent = new Intent();
		intent.setClass(this, IngotRechargeActivity.class);
		startActivity(intent);
	}

	/**
	 * 加载礼物列表
	 */
	private void loadGift() {
		// The body carries only pageIndex. Both callbacks call setLoadFinished first so the
		// pull-to-refresh indicator stops whatever the outcome.
		String url = RequestUrl.URL_BASE;
		JSONObject jsonData = loadGiftParams();
		JSONObject jsonRequest = RequestParams.buildParams(this, "/gift/giftList", jsonData);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				setLoadFinished();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, UserGiftResp.class);
				ResponseObject<UserGiftResp> resp = new Gson().fromJson(response.toString(), type.getType());
				// Result 10000 is success. Any other result becomes a VolleyError carrying
				// resultDesc, so the message shown is the server's own text.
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
			params.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 送出礼物
	 */
	private void sendGift(final GiftModel giftModel) {
		// Unlike loadGift, this shows no loading state. giftModel is final so the callback can
		// deduct its ingot count and return it to the caller.
		String url = RequestUrl.URL_BASE;
		JSONObject jsonData = sendGiftParams(giftModel.getGiftCode(), friendCode);
		JSONObject jsonRequest = RequestParams.buildParams(this, "/gift/sendGift", jsonData);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, String.class);
				ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());
				if (resp.result == 10000) {
					ToastUtil.showToast(SendGiftActivity.this, resp.resultDesc);
					// Deducts locally without refetching: a balance of 120 and a gift costing 30
					// leaves 90, which is written back with WorkApp.setLoginUserObject.
					loginUserObject.setIngot(loginUserObject.getIngot() - giftModel.getIngotCount());
					WorkApp.setLoginUserObject(loginUserObject);
					Intent intent = new Intent();
					// The chosen gift goes back to the caller in the result intent under
					// Intent_GIFT_OBJECT.
					intent.putExtra(IntentCom.Intent_GIFT_OBJECT, giftModel);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					handleError(new VolleyError(resp.resultDesc));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(error);
			}
		});
		RequestManager.addRequest(request, this);
	}

	private void handleError(VolleyError error) {
		String msg = "";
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
		// With an empty adapter the error becomes the grid's empty view, and tapping it retries
		// through onEmptyClick. Once items are shown, the error is only a toast, so the list stays
		// visible.
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			gridView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(this, msg);
		}
	}

	private void handleData(ResponseObject<UserGiftResp> resp) {
		PageModel page = resp.data.getPage();
		// The first page replaces the list. For example, with a total of 25 and 20 items returned,
		// 20 < 25, so pageIndex becomes 2.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.getList());
			mAdapter.notifyDataSetChanged();

			if (mAdapter.getCount() < page.total) {
				pageIndex++;
			}
		} else {
			// On later pages the check uses the count before appending. With 20 items held and a
			// total of 25, the 5 new items are added and pageIndex moves to 3. A further pull with
			// 25 held only shows the load_over toast and does not use the returned list.
			if (mAdapter.getCount() < page.total) {
				mAdapter.addList(resp.data.getList());
				mAdapter.notifyDataSetChanged();

				pageIndex++;
			} else {
				ToastUtil.showToast(this, R.string.load_over);
			}
		}

		// An empty result uses the same empty-view path as a failure, with a fixed message.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有数据"));
		}
	}

	private JSONObject sendGiftParams(String giftCode, String friendCode) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("giftCode", giftCode);
			params.put("friendCode", friendCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GiftModel giftModel = (GiftModel) parent.getItemAtPosition(position);
		// The check uses the local balance before any request. The server is contacted only after
		// the dialog's confirm button is pressed.
		if (loginUserObject.getIngot() < giftModel.getIngotCount()) {
			ToastUtil.showToast(SendGiftActivity.this, "你的元宝数不足，请充值！");
		} else {
			SendGiftDialogFragment dialogFragment = SendGiftDialogFragment.newInstance(giftModel);
			dialogFragment.setOnDialogButtonClickListener(dialogButtonClickListener);
			dialogFragment.show(getSupportFragmentManager(), "dialog");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same activity that every addRequest call in this class used as its second
		// argument.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onEmptyClick(View view) {
		// Retry from the empty view: shows the loading view and requests the current pageIndex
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
		// Restarting at page 1 makes handleData clear the adapter before adding the fresh page.
		pageIndex = 1;
		loadGift();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadGift();
	}
	
	/**
	 * Receives the confirm tap from SendGiftDialogFragment. The object passed back is cast to
	 * GiftModel and sent.
	 */
	private OnDialogButtonClickListener dialogButtonClickListener = new OnDialogButtonClickListener() {
		
		@Override
		public void onClickSure(Object object) {
			GiftModel giftModel = (GiftModel) object;
			sendGift(giftModel);
		}
	};

}
