/*
 * Lets the user pick one group-message template and send it. initView wires the action bar and
 * list and starts loadData, whose response fills LeerAdapter through handleData; tapping a row
 * makes it the single selection held in lastClickItem, and the send action posts that choice
 * through sendLeer, closing the screen on success. Both requests build their body with getParams_2
 * and report failures through handleError, which chooses between a retryable empty view and a
 * toast depending on whether the list already has rows.
 */
package com.calrenia.xiabanyue.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.LeerModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetLeerListResp;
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

public class LeerListActivty extends BaseActivity implements AdapterView.OnItemClickListener,EmptyView.OnEmptyRefreshListener {
	
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	private LeerAdapter mAdapter;
	
	/**
	 * The one checked template, or null until a row is tapped; sendLeer and getParams_2 read it.
	 */
	public LeerModel lastClickItem;


	@Override
	protected int getCotentView() {
		return R.layout.activity_leer_list;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_leer);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction((new ActionItem(Action.ActionMode.Text, R.string.btn_send, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending without a selection only shows a toast asking the user to choose
				// content.
				if(lastClickItem != null){
					sendLeer();
				}else{
					ToastUtils.showToast(LeerListActivty.this, "请选择发送内容");
				}
			}
		})));
		mAdapter = new LeerAdapter(this);
		listView.setAdapter(mAdapter);
		// Pull-to-refresh is off, so the empty view's retry is the only reload path.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		// The loading view acts as the list's empty view until the first response; handleError
		// swaps in the error view.
		listView.setEmptyView(loadingView);
		loadData();
	}

	private void sendLeer() {
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams_2();
		JSONObject jsonRequest = RequestParams.buildParams(this, "/topic/sendGroupMessage", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				setLoadFinished();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, String.class);
				ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());
				// 10000 is the success code. Any other result carries its text in resultDesc,
				// which is wrapped in a plain VolleyError so handleError reaches its last branch
				// and shows that text; since a send needs a selected row, the list is non-empty
				// here and the text appears as a toast.
				if (resp.result == 10000) {
					ToastUtils.showToast(LeerListActivty.this, "发送成功");
					onBackPressed();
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
		// The request is tagged with this activity so onDestroy can cancel it.
		RequestManager.addRequest(request, this);
	}

	private JSONObject getParams_2() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			// Always asks for page 1; loadData and sendLeer both send this body, sendLeer with the chosen template.
			params.put("pageIndex", 1);
			if (lastClickItem != null) {
				params.put("sendMessageCode", lastClickItem.getSendMessageCode());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void loadData() {
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams_2();
		JSONObject jsonRequest = RequestParams.buildParams(this, "/topic/getGroupMessageTemplate", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(ResponseObject.class, GetLeerListResp.class);
						ResponseObject<GetLeerListResp> resp = new Gson().fromJson(response.toString(),
								type.getType());
						// Non-success results go to handleError with the server's description as
						// the message.
						if (resp.result == 10000) {
							handleData(resp);
						} else {
							handleError(new VolleyError(resp.resultDesc));
						}					}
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
	 * 处理请求出错
	 * 
	 * @param error
	 */
	private void handleError(VolleyError error) {
		// Known Volley error subclasses map to fixed string resources; anything else, including
		// wrapped server descriptions, shows its own message.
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
		// With no rows there is nothing to keep on screen, so the message goes into the empty view
		// with a retry listener; with rows already shown, a toast leaves the list in place.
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
	 * 处理返回的数据
	 * 
	 * @param resp
	 */
	private void handleData(ResponseObject<GetLeerListResp> resp) {
		PageModel page = resp.data.page;
		// Items are appended; retry is only offered while the list is empty, so appending there
		// does not duplicate rows.
		mAdapter.addList(resp.data.items);
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			// An empty items list leaves the count at 0, so this routes to handleError and shows
			// the empty view with retry instead of a blank list.
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests that loadData and sendLeer queued under this activity's tag.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onEmptyClick(View view) {
		// Shows the loading view again before re-requesting; handleData or handleError hides it
		// afterwards.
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
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		LeerModel item = (LeerModel)adapterView.getItemAtPosition(position);
		// Keeps a single selection: the previous row is unchecked first, so tapping the same row
		// twice leaves it checked.
		if(lastClickItem != null){
			lastClickItem.setChecked(false);
		}
		item.setChecked(true);
		lastClickItem = item;
		// Rows redraw their tick from each model's checked flag.
		mAdapter.notifyDataSetChanged();
	}
	
}
