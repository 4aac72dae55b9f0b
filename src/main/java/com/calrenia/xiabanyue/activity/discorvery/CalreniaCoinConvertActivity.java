/*
 * Shows a paged grid of prizes that can be bought with the user's coins, and shows the coin
 * balance in the action bar. initView builds the bar from the logged-in user and then calls
 * loadPrize, which posts pageIndex; handleData either replaces or appends items and advances
 * pageIndex, while handleError picks between the empty view and a toast. Tapping an item, or the
 * ad view, runs exchange's local checks and then a confirm dialog whose sure button calls
 * exchangePrize. On success, exchangePrize deducts the cost locally and rewrites the balance.
 * Requests are added with this activity and cancelled in onDestroy.
 */
package com.calrenia.xiabanyue.activity.discorvery;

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
import com.calrenia.xiabanyue.activity.discorvery.exchange.ExchangeAdapter;
import com.calrenia.xiabanyue.activity.discorvery.exchange.ExchangeItemInfoDialogFragment;
import com.calrenia.xiabanyue.activity.discorvery.exchange.ExchangeModel;
import com.calrenia.xiabanyue.activity.discorvery.exchange.ExchangePagerModel;
import com.calrenia.xiabanyue.fragment.CommonDialogFragment;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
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
import com.peace.utils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱币兑换
 */
public class CalreniaCoinConvertActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>, EmptyView.OnEmptyRefreshListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	/**
	 * Next page to request, starting at 1; pull-down resets it to 1, and handleData advances it
	 * only while items remain.
	 */
	private int pageIndex = 1;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	@ViewInject(R.id.gridview)
	private PullToRefreshGridView gridView;
	private ExchangeAdapter mAdapter;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	/**
	 * Balance text view inside the action bar, kept so the balance can be rewritten after an
	 * exchange.
	 */
	private TextView tvAibi;
	/**
	 * The logged-in user's coin count is read from here for checks and decremented locally after
	 * an exchange.
	 */
	private UserObject loginUserObject;

	@Override
	protected int getCotentView() {
		return R.layout.activity_exchange;
	}

	@Override
	protected void initView() {
		loginUserObject=WorkApp.getLoginUserObject();
		actionbar.setLabel(R.string.title_aibi_exchange);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		int coin=loginUserObject.getCoin();
		String text = "<html><font color=#333333>您的爱币:</font><font color=red>"+coin+"</font><font color=#333333>个</font>";
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, text, null));
		
		tvAibi=(TextView) actionbar.getActionView(0).findViewById(R.id.action_tt);
		
		mAdapter = new ExchangeAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		// Only pulling from the end is enabled, and that pull drives onPullUpToRefresh to fetch
		// the next page.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The loading view stands in as the empty view while the first page loads; handleError
		// swaps in emptyView on failure.
		gridView.setEmptyView(loadingView);
		loadPrize();
	}

	/**
	 * Exchanges the first prize in the grid; does nothing when no prizes are loaded.
	 */
	@OnClick(R.id.ad_view)
	public void clickAdView(View view){
		List<ExchangeModel> list=mAdapter.getList();
		if(!list.isEmpty()){
			ExchangeModel exchangeModel=list.get(0);
			exchange(exchangeModel);
		}
		
	}
	
	private JSONObject loadPrizeParams(){
		JSONObject params=null;
		try {
			params=new JSONObject();
			params.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void loadPrize() {
		String url = RequestUrl.URL_BASE;
		JSONObject data=loadPrizeParams();
		JSONObject jsonRequest = RequestParams.buildParams(this, "/prize/prizeList", data);
		// The endpoint path travels inside the body built by buildParams, while the request itself
		// is always posted to the base URL.
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Called on both the success path and the error path so the pull indicator always
				// stops.
				setLoadFinished();
				DLog.d("DEBUG", "response = " + response.toString());
				// ParentType supplies the generic type ResponseObject<ExchangePagerModel> so Gson
				// can fill data.
				ParentType type = new ParentType(ResponseObject.class, ExchangePagerModel.class);
				ResponseObject<ExchangePagerModel> resp = new Gson().fromJson(response.toString(), type.getType());
				// Only 10000 counts as success; any other result is wrapped with the server's
				// description and shown through handleError.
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
	 * Known Volley error types map to string resources; anything else uses the error's own
	 * message. With an empty grid, the message goes into the empty view, which also gets a retry
	 * listener; otherwise a toast is shown so the loaded items stay.
	 */
	private void handleError(VolleyError error) {
		String msg = null;
		if (error instanceof NetworkError) {
			msg = this.getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			msg = this.getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			msg = this.getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			msg = this.getResources().getString(R.string.error_timeout);
		} else {
			msg = error.getMessage();
		}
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

	/**
	 * Example with total 25 and pages of 10: page 1 clears and adds 10, and since 10<25, pageIndex
	 * becomes 2. The next two pulls add 10 (20 in all) and then 5 (25), moving pageIndex to 3 and
	 * 4. A further pull finds 25 not below 25, so it only toasts load_over. The check uses the
	 * count before adding.
	 */
	private void handleData(ResponseObject<ExchangePagerModel> resp) {
		PageModel page = resp.data.getPage();
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.getList());
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				pageIndex++;
			}
		} else {
			if (mAdapter.getCount() < page.total) {
				mAdapter.addList(resp.data.getList());
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				ToastUtil.showToast(this, R.string.load_over);
			}
		}

		// A successful load that leaves nothing, such as total 0, is routed to handleError so the
		// empty view appears.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有数据"));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExchangeModel exchangeModel=(ExchangeModel) parent.getItemAtPosition(position);
		exchange(exchangeModel);
	}

	/**
	 * Example: with 50 coins, a prize costing 80 stops at the first dialog; a stock of 0 stops at
	 * the second. Only when both checks pass does the confirm dialog open.
	 */
	private void exchange(ExchangeModel exchangeModel) {
		
		if(loginUserObject.getCoin()<exchangeModel.getIntegralCount()){
			CommonDialogFragment fzyb = CommonDialogFragment.newInstance("您的爱币不足，无法兑换该商品。");
			fzyb.show(getSupportFragmentManager(), "dialog");
			return;
		}
		
		if(exchangeModel.getStockCount()<=0){
			CommonDialogFragment fzyb = CommonDialogFragment.newInstance(exchangeModel.getPrizeName()+"数量不足，请联系客户。");
			fzyb.show(getSupportFragmentManager(), "dialog");
			return;
		}
		
		 ExchangeItemInfoDialogFragment dialogFragment=ExchangeItemInfoDialogFragment.newInstance(exchangeModel);
		 dialogFragment.setOnDialogButtonClickListener(dialogButtonClickListener);
		 dialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	/**
	 * Casts the object the dialog hands back to ExchangeModel and starts the server exchange.
	 */
	private OnDialogButtonClickListener dialogButtonClickListener=new OnDialogButtonClickListener() {
		
		@Override
		public void onClickSure(Object object) {
			ExchangeModel exchangeModel=(ExchangeModel) object;
			exchangePrize(exchangeModel);
		}
	};
	
	private JSONObject exchangeParams(String prizeCode) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("prizeCode", prizeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	private void exchangePrize(final ExchangeModel exchangeModel) {
		// The loading dialog is dismissed in both the response callback and the error callback.
		showLoadingDialog("正在兑换...");
		String url = RequestUrl.URL_BASE;
		JSONObject data = exchangeParams(exchangeModel.getPrizeCode());
		JSONObject jsonRequest = RequestParams.buildParams(this, "/prize/exchangePrize", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				dismissLoadingDialog();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, String.class);
				ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());
				if (resp.result == 10000) {
					
					// Example: 200 coins and a cost of 80 leave 120. That value is stored on the
					// user and in WorkApp, then rendered as HTML in the action bar.
					int coin=loginUserObject.getCoin()-exchangeModel.getIntegralCount();
					loginUserObject.setCoin(coin);
					WorkApp.setLoginUserObject(loginUserObject);
					String text = "<html><font color=#333333>您的爱币:</font><font color=red>"+coin+"</font><font color=#333333>个</font>";
					tvAibi.setText(Html.fromHtml(text));
					
					CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("您已成功兑换了\""+exchangeModel.getPrizeName()+"\"下班约小秘书将在24小时内与您联系，感谢您对下班约的支持");
					commonDialogFragment.show(getSupportFragmentManager(), "dialog");
				} else {
					// Because the grid is normally filled at this point, a failed exchange usually
					// ends up as a toast.
					handleError(new VolleyError(resp.resultDesc));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
				handleError(error);
			}
		});
		RequestManager.addRequest(request, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests added with this activity, so their callbacks do not touch views
		// after destruction.
		RequestManager.cancelAll(this);
	}

	/**
	 * Retry from the empty view: shows the loading view and requests the current pageIndex again.
	 */
	@Override
	public void onEmptyClick(View view) {
		setLoadViewVisiable();
		loadPrize();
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
		// Resetting to page 1 makes handleData clear and replace the list instead of appending.
		pageIndex = 1;
		loadPrize();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Requests whatever pageIndex the last handleData left.
		loadPrize();
	}
	
}
