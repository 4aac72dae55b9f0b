/*
 * Shows a paged, searchable list of users fetched by POSTing to the
 * "/usercenter/getsameAttributeUserList" action. Each request sends the search box text, queryType
 * 3 and the shared pageIndex. A response with result 10000 goes to handleData, which replaces or
 * appends rows and advances pageIndex; any other outcome goes to handleError. A search key press
 * or any text edit resets pageIndex to 1, while the list footer fetches the next page at the
 * current index. Requests are tagged with this activity so they can be cancelled on destroy and
 * before each edit-triggered search.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.fragment.InviteFragment;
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
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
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
import com.peace.utils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, EmptyView.OnEmptyRefreshListener, TextView.OnEditorActionListener, TextWatcher {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	@ViewInject(R.id.et_search)
	private EditText etSearch;

	private AddFriendAdapter mAdapter;
	private ListViewFooterHelper footerViewHelper;
	private View headerView;

	/**
	 * The next page to request. It starts at 1 and is incremented by handleData only when the
	 * server total says more rows remain.
	 */
	private int pageIndex = 1;

	/**
	 * The footer's load action re-runs the search with the box text and whatever pageIndex
	 * currently holds, which fetches the next page.
	 */
	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {

		@Override
		public void onToLoad() {
			String content = etSearch.getText().toString().trim();
			search(content);
		}
	};

	@Override
	protected int getCotentView() {
		return R.layout.activity_add_friend;
	}

	@Override
	protected void initView() {
		headerView = getHeaderView();
		mAdapter = new AddFriendAdapter(this);
		listView.setAdapter(mAdapter);
		// Pull-to-refresh is switched off, so paging happens only through the footer helper.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		// While the adapter is empty, the loading view stands in for the list until the first
		// response arrives.
		listView.setEmptyView(loadingView);
		listView.setOnLastItemVisibleListener(this);
		footerViewHelper = new ListViewFooterHelper(this, listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
		etSearch.setOnEditorActionListener(this);
		etSearch.addTextChangedListener(this);
		search("");
	}

	private void search(String keyword) {

		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams(keyword);
		// The target action path goes inside the request body built by RequestParams; the URL
		// itself is always the base address.
		JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/getsameAttributeUserList", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The footer state is reset before either outcome is handled, so a later load can
				// start again.
				setLoadFinished();

				DLog.d("DEBUG", "response = " + response.toString());
				// ParentType supplies the parameterized type ResponseObject<GetUserListResp>,
				// which Gson needs to fill the nested generic data.
				ParentType type = new ParentType(ResponseObject.class, GetUserListResp.class);
				ResponseObject<GetUserListResp> resp = new Gson().<ResponseObject<GetUserListResp>> fromJson(response.toString(), type.getType());
				if (resp.result == 10000) {
					handleData(resp);
				} else {
					// A server-side failure code is wrapped in a plain VolleyError. That sends its
					// resultDesc down the same display path as network errors.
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

		// The activity is used as the request tag, which is what lets
		// RequestManager.cancelAll(this) drop the request later.
		RequestManager.addRequest(request, this);
	}

	/**
	 * Builds the body from the search box text exactly as typed (untrimmed), the fixed queryType 3
	 * and the current pageIndex. A JSONException is only printed, and whatever object was built is
	 * still returned.
	 */
	private JSONObject getParams(String keyword) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("keyword", etSearch.getText().toString());
			params.put("queryType", 3);
			params.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are read through the parent, so positions account for list headers. A null item,
		// such as the header row added with addHeaderView, is ignored.
		UserObject userObject = (UserObject) parent.getItemAtPosition(position);
		if (userObject == null) {
			return;
		}
		Intent intent = new Intent(this, UserZoneActivity.class);
		intent.putExtra(IntentCom.Intent_USER_CODE, userObject.getUserCode());
		startActivity(intent);
	}

	/**
	 * Known Volley error types map to string resources, and any other error shows its own message.
	 * With no rows loaded, the empty view replaces the loading view and shows the message, a
	 * failure icon and a retry hook (onEmptyClick). With rows present, the list stays and only a
	 * toast appears.
	 */
	private void handleError(VolleyError error) {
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

		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(this, msg);
		}
	}

	private void handleData(ResponseObject<GetUserListResp> resp) {
		PageModel page = resp.data.page;

		// Page 1 replaces the list. For example, with total 25 and 10 rows returned, the count 10
		// is below 25, so the footer is added and pageIndex becomes 2.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.items);
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {
			// The check uses the count before appending. With 20 rows shown and total 25, the
			// response is appended and pageIndex moves on. The next load finds 25 of 25, so it
			// removes the footer and shows load_over without appending that response's items.
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				mAdapter.addList(resp.data.items);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtil.showToast(this, R.string.load_over);
			}
		}

		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			// Zero rows after handling is treated as an error, so the empty view with retry
			// appears.
			handleError(new VolleyError("没有加载到数据"));
		}

        // The "可能认识的人" header shows only while the search box is empty. A header count of 1 is
        // taken to mean headerView is not attached, and a count above 1 that it is, so it is never
        // added twice.
        if (TextUtils.isEmpty(etSearch.getText().toString())){
            if (listView.getRefreshableView().getHeaderViewsCount() == 1){
                listView.getRefreshableView().addHeaderView(headerView);
            }
        }else{
            if (listView.getRefreshableView().getHeaderViewsCount() > 1){
                listView.getRefreshableView().removeHeaderView(headerView);
            }
        }

	}

	@OnClick(R.id.tv_invite)
	public void clickInviteFriend(View view){
		InviteFragment fzyb = InviteFragment.newInstance();
		fzyb.show(getSupportFragmentManager(), "dialog");
	}


	@OnClick(value = R.id.img_back)
	public void clickBack(View view) {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests tagged with this activity are cancelled, so their callbacks do not run
		// against a destroyed screen.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onLastItemVisible() {
		// Reaching the last row hands off to the footer helper, which has loadListener registered
		// to request the next page.
		footerViewHelper.load();
	}

	@Override
	public void onEmptyClick(View view) {
		// Retry from the empty view puts the loading view back and resends with the current
		// pageIndex.
		setLoadViewVisiable();
		String content = etSearch.getText().toString().trim();
		search(content);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action restarts at page 1. The method returns true for every
		// action, so all editor actions are consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = etSearch.getText().toString().trim();
			pageIndex = 1;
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
		// Every edit restarts at page 1 and sends a new request, one per change. Requests still
		// pending are cancelled first.
		RequestManager.cancelAll(this);
		pageIndex = 1;
		search(s.toString());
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
		footerViewHelper.reset();
	}

    /**
     * Inflated once in initView and then attached or detached by handleData according to whether
     * the search box is empty.
     */
    private View getHeaderView(){
        View view = (getLayoutInflater().inflate(R.layout.header_view, null));
        TextView text = (TextView) view.findViewById(R.id.tv_title);
        text.setText("可能认识的人");
        return view;
    }

}
