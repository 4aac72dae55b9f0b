/*
 * Lists the users returned by "/usercenter/getUserAttention" with queryType 1, in pages with
 * pull-to-refresh, and opens a user's zone on tap. It matches the fans screen except for that
 * query type, its title and its adapter class. loadData sends the page named by the shared
 * pageIndex field. Its callbacks first stop the loading indicators, then pass a 10000 result to
 * handleData and anything else to handleError. handleData either replaces or appends rows and
 * advances pageIndex while the count stays below the server's total. Pull-to-refresh sets
 * pageIndex back to 1.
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
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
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
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name: 我关注的人
 */
public class MyFollowedUserListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener, EmptyView.OnEmptyRefreshListener
{
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	private MyFollowedUserListAdapter mAdapter;
	private ListViewFooterHelper footerViewHelper;

	private UserObject loginUserObject;

	@Override protected int getCotentView()
	{
		return R.layout.activity_user_list;
	}

	@Override protected void initView()
	{
		// The login user must be known before any request, because getParams_2 reads its user
		// code.
		loginUserObject = WorkApp.getLoginUserObject();
		actionbar.setLabel(R.string.title_my_foucs);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				onBackPressed();
			}
		}));
		mAdapter = new MyFollowedUserListAdapter(this);
		listView.setAdapter(mAdapter);
		// Pull-down works only from the top; further pages come from the footer helper.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// Until data arrives the loading view is the list's empty view; an empty failure replaces
		// it with emptyView.
		listView.setEmptyView(loadingView);
		footerViewHelper = new ListViewFooterHelper(this, listView.getRefreshableView());
		// loadListener lets the footer helper start a request for the current pageIndex.
		footerViewHelper.setOnToLoadListener(loadListener);
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row's user is passed to UserZoneActivity by user code alone.
		UserObject userObject = (UserObject)parent.getItemAtPosition(position);
		Intent intent = new Intent(this, UserZoneActivity.class);
		intent.putExtra(IntentCom.Intent_USER_CODE, userObject.getUserCode());
		startActivity(intent);
	}

	/**
	 * Body of the login user's code, queryType 1 and the current pageIndex; a failing put is only
	 * printed, and the body is returned as far as it got.
	 */
	private JSONObject getParams_2()
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("userCode", loginUserObject.getUserCode());
			body.put("queryType", 1);
			body.put("pageIndex", pageIndex);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return body;
	}

	private void loadData()
	{
		String url = RequestUrl.URL_BASE;
		JSONObject body = getParams_2();
		// The path and body are wrapped by RequestParams, and every call goes to the same base
		// URL.
		JSONObject jsonRequest = RequestParams.buildParams(MyFollowedUserListActivity.this, "/usercenter/getUserAttention", body);
		DLog.d("debug", "jsonRequest =" + jsonRequest.toString());
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>()
		{
			@Override public void onResponse(JSONObject response)
			{
				// The spinner and footer are reset before the reply is examined, so they stop even
				// when the result code is an error.
				setLoadFinished();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, NearPeopleResp.class);
				// Gson needs the full generic type from ParentType to build data.page and
				// data.items.
				ResponseObject<NearPeopleResp> resp = new Gson().fromJson(response.toString(), type.getType());
				if (resp.result == 10000)
				{
					handleData(resp);
				}
				else
				{
					// The server's resultDesc becomes the message that handleError displays.
					handleError(new VolleyError(resp.resultDesc));
				}
			}
		}, new Response.ErrorListener()
		{
			@Override public void onErrorResponse(VolleyError error)
			{
				setLoadFinished();
				handleError(error);
			}
		});
		// Tagging with this activity lets onDestroy drop the request.
		RequestManager.addRequest(request, this);
	}

	/**
	 * Picks a localized message for network, parse, server and timeout errors, otherwise the
	 * error's own text. Without rows it fills the retryable empty view; with rows it keeps them
	 * and shows a toast.
	 */
	private void handleError(VolleyError error)
	{
		String errorMsg;
		if (error instanceof NetworkError)
		{
			errorMsg = getResources().getString(R.string.error_network);
		}
		else if (error instanceof ParseError)
		{
			errorMsg = getResources().getString(R.string.error_parse);
		}
		else if (error instanceof ServerError)
		{
			errorMsg = getResources().getString(R.string.error_server);
		}
		else if (error instanceof TimeoutError)
		{
			errorMsg = getResources().getString(R.string.error_timeout);
		}
		else
		{
			errorMsg = error.getMessage();
		}

		if (mAdapter.getCount() == 0)
		{
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(errorMsg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		}
		else
		{
			ToastUtil.showToast(this, errorMsg);
		}
	}

	private int pageIndex = 1;

	/**
	 * Page 1 clears the rows before adding; later pages append only while the count is below
	 * page.total. Example: a total of 12 with pages of 10. Page 1 leaves 10 < 12, so the footer is
	 * shown and pageIndex becomes 2. Page 2 appends 2 and reaches 12, with pageIndex 3. A further
	 * load sees 12 is not below 12 and removes the footer.
	 */
	private void handleData(ResponseObject<NearPeopleResp> resp)
	{
		PageModel page = resp.data.page;
		if (pageIndex == 1)
		{
			mAdapter.clear();
			mAdapter.addList(resp.data.items);
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total)
			{
				footerViewHelper.add();
				pageIndex++;
			}
		}
		else
		{
			if (mAdapter.getCount() < page.total)
			{
				footerViewHelper.add();
				mAdapter.addList(resp.data.items);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			}
			else
			{
				// When everything is already shown, the footer goes away, a "load over" toast
				// appears and the reply's items are dropped.
				footerViewHelper.remove();
				ToastUtil.showToast(this, R.string.load_over);
			}
		}

		if (mAdapter.getCount() > 0)
		{
			setEmptyViewAndLoadViewGone();
		}
		else
		{
			// No rows after handling count as an error, so the retryable empty view is shown.
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener()
	{
		@Override public void onToLoad()
		{
			loadData();
		}
	};

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Pending requests tagged with this activity are cancelled so their replies are not
		// delivered after destruction.
		RequestManager.cancelAll(this);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loads page 1 on creation, which needs initView to have set loginUserObject and
		// footerViewHelper.
		loadData();
	}

	@Override public void onLastItemVisible()
	{
		// The last row coming into view asks the footer helper to load instead of requesting
		// directly.
		footerViewHelper.load();
	}

	@Override public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// With pageIndex back at 1, handleData replaces the rows rather than adding to them.
		pageIndex = 1;
		loadData();
	}

	@Override public void onEmptyClick(View view)
	{
		// Retrying from the empty view shows the loading view until a reply arrives.
		setLoadViewVisiable();
		loadData();
	}

	private void setEmptyViewVisiable()
	{
		emptyView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	private void setLoadViewVisiable()
	{
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setEmptyViewAndLoadViewGone()
	{
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Both callbacks call this first, so the header and footer leave their loading state on any
	 * outcome.
	 */
	private void setLoadFinished()
	{
		listView.onRefreshComplete();
		footerViewHelper.reset();
	}
}
