/*
 * Lists circles related to the current user and returns the tapped one to the screen that started
 * this activity. loadData posts a single request for page 1 with the user code. handleData joins
 * the two lists in the response, drops entries whose community type is 1 and replaces the adapter
 * contents, and handleError reports failures in the empty view or as a toast. There is no paging;
 * a pull from the top simply runs loadData again, and pending requests are cancelled in onDestroy.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleCardActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		EmptyView.OnEmptyRefreshListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	private CircleCardAdapter mAdapter;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	@Override
	protected int getCotentView() {
		return R.layout.activity_user_circle;
	}

	@Override
	public void initView() {
		actionbar.setLabel(R.string.title_circle_card);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));
		mAdapter = new CircleCardAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setMode(com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The loading view covers the list while the adapter is empty; handleError swaps in
		// emptyView after a failure or an empty result.
		listView.setEmptyView(loadingView);
		loadData();
	}

	private void loadData() {
		String url = RequestUrl.URL_BASE;
		JSONObject jsonObject = getParams_2();
		JSONObject json = RequestParams.buildParams(this,
				"/circle/getMyCirclesList", jsonObject);
		JsonRequest<JSONObject> jsonObjReq = new JsonObjectRequest(
				Request.Method.POST, url, json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Stops the pull-to-refresh indicator before parsing, so it ends even on a
						// server-reported failure.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType parentType = new ParentType(
								ResponseObject.class, GetUserCircleResp.class);
						ResponseObject<GetUserCircleResp> object = new Gson()
								.fromJson(response.toString(),
										parentType.getType());
						// Only result code 10000 reaches handleData; any other code is shown
						// through handleError using resultDesc.
						if (object.result == 10000) {
							handleData(object);
						} else {
							handleError(new VolleyError(object.resultDesc));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						setLoadFinished();
						handleError(error);
					}
				});
		RequestManager.addRequest(jsonObjReq, this);
	}

	/**
	 * Items from getMyitems come first, then those from getAdditems, each in server order. For
	 * example, myitems with types 1 and 2 plus additems with type 3 yield two rows: the type 2
	 * circle, then the type 3 circle. Clearing first makes each pull-down a full replacement
	 * rather than an append.
	 */
	private void handleData(ResponseObject<GetUserCircleResp> object) {
		List<CircleModel> myEntryItems = object.data.getMyitems();
		List<CircleModel> myAddItems = object.data.getAdditems();
		List<CircleModel> list = new ArrayList<CircleModel>();
		for (CircleModel model : myEntryItems) {
			if (model.getCommunityType() != 1) {
				list.add(model);
			}
		}
		for (CircleModel model : myAddItems) {
			if (model.getCommunityType() != 1) {
				list.add(model);
			}
		}

		mAdapter.clear();
		mAdapter.addList(list);
		mAdapter.notifyDataSetChanged();
		// When filtering leaves nothing, the adapter is empty, so handleError puts the fixed
		// message into the empty view.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有找到与您相关的圈子"));
		}
	}

	/**
	 * Volley error subtypes map to string resources, and any other error uses its own message. The
	 * empty view with retry is used only when no rows are shown; otherwise a toast appears.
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
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtils.showToast(this, msg);
		}
	}

	/**
	 * Always asks for page 1, together with the current user code from WorkApp.
	 */
	private JSONObject getParams_2() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("pageIndex", 1);
			jsonObject.put("userCode", WorkApp.getUserCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests queued under this activity by loadData.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Refreshing reloads the whole list, because handleData clears the adapter before adding rows.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onEmptyClick(View view) {
		// Retrying shows the loading view and repeats the same request.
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
	 * Ends the pull-to-refresh animation; called from both callbacks of loadData.
	 */
	private void setLoadFinished() {
		listView.onRefreshComplete();
	}

	/**
	 * Returns the tapped circle to the caller with RESULT_OK and closes this screen; the back
	 * action sets no result here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CircleModel model = (CircleModel) parent.getItemAtPosition(position);
		Intent data = new Intent();
		// putExtra needs CircleModel to be Serializable or Parcelable. The caller reads it under
		// Intent_CIRCLE_OBJECT.
		data.putExtra(IntentCom.Intent_CIRCLE_OBJECT, model);
		setResult(RESULT_OK, data);
		finish();
	}

}
