/*
 * Lets the user pick an enterprise from a server-side keyword search and return it to the calling
 * screen as an activity result. Each search posts the keyword to "/common/getenterprise". An empty
 * keyword is sent once on creation, again when the IME search key is pressed, and on every text
 * edit. A successful response replaces the adapter's contents. A failure shows an error message
 * either in the empty view or as a toast, depending on whether the list already has rows. Tapping
 * a row puts that FactoryObject into the result intent and finishes.
 */
package com.calrenia.xiabanyue.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.adapter.SelectFactoryAdapter;
import com.calrenia.xiabanyue.model.FactoryObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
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

public class SelectFactoryActivity extends BaseActivity implements TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.search)
	private EditText search;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	private SelectFactoryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first search uses an empty keyword, so the list is filled before the user types
		// anything.
		search("");
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_select_factory;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_select_factory);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));

		mAdapter = new SelectFactoryAdapter(this);
		listView.setAdapter(mAdapter);
		// Pull-to-refresh is turned off; the list only changes through search results.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		// The loading view starts as the list's empty view, so it shows while the first search is
		// in flight. handleError may later swap in emptyView.
		listView.setEmptyView(loadingView);
		search.setOnEditorActionListener(this);
		search.addTextChangedListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = search.getText().toString().trim();
			search(keyword);
		}
		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		search(s.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FactoryObject factoryObject = (FactoryObject) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("Intent_Factory_Model", factoryObject);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Volley error subclasses are mapped to string resources. Any other error uses its own
	 * message, which for a non-10000 result is the server's resultDesc. With no rows the failure
	 * icon and text are shown in emptyView; with existing rows they stay visible and only a toast
	 * appears.
	 */
	private void handleError(VolleyError error) {
		String msg;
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
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);// 设置失败后的图片
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(this, msg);
		}
	}

	/**
	 * Both placeholder views are hidden and the adapter is cleared before the new rows are added.
	 * A successful empty result leaves an empty list with neither view showing.
	 */
	private void handleData(ResponseList<FactoryObject> resp) {

		setEmptyViewAndLoadViewGone();
		mAdapter.clear();
		mAdapter.addList(resp.data);
		mAdapter.notifyDataSetChanged();
	}

	private JSONObject getSearchParams(String keyword) {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put("key", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * No loading dialog is shown here; the loading view set in initView is the only progress
	 * indicator. Only a result of 10000 is handed to handleData.
	 */
	private void search(String keyword) {
		String url = RequestUrl.URL_BASE;

		JSONObject data = getSearchParams(keyword);
		String path = "/common/getenterprise";
		JSONObject jsonRequest = RequestParams.buildParams(this, path, data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType wrapper = new ParentType(ResponseList.class, FactoryObject.class);
						@SuppressWarnings("unchecked")
						ResponseList<FactoryObject> resp = new Gson().fromJson(response.toString(),
								wrapper.getType());
						if (resp.result == 10000) {
							handleData(resp);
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
