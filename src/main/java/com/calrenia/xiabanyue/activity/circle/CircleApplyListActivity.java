/*
 * Shows join requests for circles in a pull-to-refresh list and lets the user approve or ignore
 * each one. loadData posts a paged query, handleData merges the page into the adapter and advances
 * pageIndex, and handleError turns any failure into either a retryable empty view or a toast,
 * depending on whether rows are already shown. Agree and ignore buttons in the adapter call back
 * into receiveApply, which posts the decision, updates that row in place and, after an approval,
 * sends and stores a greeting message for the circle. Every request is registered under this
 * activity so that onDestroy can cancel them.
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
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.impl.OnCircleApplyItemButtonClickListener;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.ListViewFooterHelper;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetCircleApplyResp;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleApplyListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.PullToRefreshListener, EmptyView.OnEmptyRefreshListener,
		OnCircleApplyItemButtonClickListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	private CircleApplyAdapter mAdapter;

	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;

	private ListViewFooterHelper footerViewHelper;
	/**
	 * Next page number to request, starting at 1. handleData increments it only when the server
	 * total exceeds the rows held, and onPullDownToRefresh resets it to 1, which makes handleData
	 * replace the rows rather than append.
	 */
	private int pageIndex = 1;

	@Override
	public int getCotentView() {
		return R.layout.activity_circle_apply;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_circle_apply);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));

		mAdapter = new CircleApplyAdapter(this);
		mAdapter.setOnCircleApplyItemButtonClickListener(this);
		listView.setAdapter(mAdapter);
		// Only pulling from the top triggers a refresh; further pages come through the last-item
		// listener and the footer helper instead.
		listView.setMode(com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// While the adapter is empty, the loading view stands in for the list; handleError later
		// swaps in emptyView as the empty view.
		listView.setEmptyView(loadingView);
		
		footerViewHelper = new ListViewFooterHelper(this,
				listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
		
		// The first page is requested at once, so the loading view stays visible until the
		// response arrives.
		loadData(CMD_REFRES);
	}

	/**
	 * The 1 and 2 passed from these callbacks become approvalResult in the request and, after
	 * success, the row's approvalStatus.
	 */
	@Override
	public void onClickAgree(CircleApplyModel circleApplyModel) {
		receiveApply(1, circleApplyModel);
	}

	@Override
	public void onClickIgnore(CircleApplyModel circleApplyModel) {
		receiveApply(2, circleApplyModel);
	}

	/**
	 * Tapping a row opens the applicant's home page, passing the applicant's user code under
	 * "user_code".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CircleApplyModel model = (CircleApplyModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, HomePageActivity.class);
		intent.putExtra("user_code", model.getApplyUserCode());
		startActivity(intent);
	}

	/**
	 * Called by the footer helper after onLoadMore asks it to load; it requests whatever page
	 * pageIndex holds, so appending depends on handleData having advanced that number.
	 */
	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {
		@Override
		public void onToLoad() {
			loadData(CMD_REFRES);
		}
	};

	private static final int CMD_REFRES = 0;
	/**
	 * The cmd argument does not change the result; the body carries only the current pageIndex.
	 */
	private JSONObject getParams(int cmd) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 查询圈子申请列表
	 */
	private void loadData(int cmd) {
		String url = RequestUrl.URL_BASE;
		JSONObject jsonObject = getParams(cmd);
		JSONObject json = RequestParams.buildParams(this,
				"/circle/getCircleApplyList", jsonObject);
		JsonRequest<JSONObject> jsonObjReq = new JsonObjectRequest(
				Request.Method.POST, url, json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The refresh indicator and footer are reset before parsing, so they stop
						// even when the server reports a failure.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						// The generic envelope type is built at runtime so that Gson can fill
						// ResponseObject with a GetCircleApplyResp payload.
						ParentType parentType = new ParentType(
								ResponseObject.class, GetCircleApplyResp.class);
						ResponseObject<GetCircleApplyResp> object = new Gson()
								.fromJson(response.toString(),
										parentType.getType());
						// Only result code 10000 is treated as success; any other code is wrapped
						// with the server's resultDesc and reported through handleError.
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
	 * Volley error subclasses map to fixed string resources; any other error, including those
	 * built from resultDesc, shows its own message. With no rows on screen, the message goes into
	 * the empty view, whose tap calls onEmptyClick to retry. With rows already listed, the list is
	 * kept and a toast is shown instead.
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
	 * Worked example with 10 items per page and a total of 25: the refresh call clears the rows,
	 * fills 10, adds the footer and moves pageIndex to 2. The next two loads see 10 and then 20
	 * rows, both below 25, so they append and move pageIndex to 3 and then 4. The fourth load sees
	 * 25, removes the footer and shows the load-over toast without appending.
	 */
	private void handleData(ResponseObject<GetCircleApplyResp> object) {
		PageModel page = object.data.page;
		if (pageIndex == 1) {// 说明是刷新
			mAdapter.clear();
			mAdapter.addList(object.data.items);
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {// 说明是加载
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				mAdapter.addList(object.data.items);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtils.showToast(this, R.string.load_over);
			}
		}
		// An empty result after a refresh falls through to handleError, which shows the failure
		// icon and retry text in the empty view.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("没有加载到数据"));
		}
	}

	// approvalResult: 1 同意, 2 忽略
	private JSONObject receiveApplyParams(int applyType, CircleApplyModel applyModel) {
		// Builds the body for the approval call from the request's applyCode and the chosen
		// decision.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("applyCode", applyModel.getApplyCode());
			jsonObject.put("approvalResult", applyType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 圈子申请
	 */
	private void receiveApply(final int applyType, final CircleApplyModel applyModel) {
		String url = RequestUrl.URL_BASE;
		JSONObject jsonObject = receiveApplyParams(applyType, applyModel);
		JSONObject json = RequestParams.buildParams(this,
				"/circle/approvalJoinCircle", jsonObject);
		JsonRequest<JSONObject> jsonObjReq = new JsonObjectRequest(
				Request.Method.POST, url, json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType parentType = new ParentType(
								ResponseObject.class, GetCircleApplyResp.class);
						ResponseObject<GetCircleApplyResp> object = new Gson()
								.fromJson(response.toString(),
										parentType.getType());
						// On success the row is changed locally instead of reloading the list, so
						// the adapter only needs a redraw.
						if (object.result == 10000) {
							applyModel.setApprovalStatus(applyType);
							mAdapter.notifyDataSetChanged();
							// Only an approval produces the greeting message; ignoring a request
							// just updates the row.
							if (applyType == 1) {
								sendAddCirclrMsg(applyModel);
							}
						} else {
							handleError(new VolleyError(object.resultDesc));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handleError(error);
					}
				});
		RequestManager.addRequest(jsonObjReq, this);
	}
	
	/**
	 * Records the applicant's arrival in the circle. It builds a chat detail record and a
	 * conversation-list record, sends the same text to the circle's group conversation, saves both
	 * records locally and broadcasts a message-list change intent. Any exception ends the method
	 * without showing anything, and every step after the failing one is skipped.
	 */
	private void sendAddCirclrMsg(CircleApplyModel applyModel) {
		try {
			MessageDetailModel msgDetailModel = new MessageDetailModel();
			msgDetailModel.setCurrentUserCode(WorkApp.getUserCode());
			msgDetailModel.setSendTime(System.currentTimeMillis());
			msgDetailModel.setMessage("我来了，掌声在哪里！！");
			msgDetailModel.setMessageUrl(applyModel.getCirclePic());
			// The circle code prefixed with "B" is reused as the message id, the list entry's
			// message code and the group conversation target, so all three point to the same
			// circle.
			msgDetailModel.setMessageId("B" + applyModel.getCircleCode());
			msgDetailModel.setContentType(2);
			msgDetailModel.setIsRead(1);
			msgDetailModel.setChatType(3);
			msgDetailModel.setSendId(applyModel.getApplyUserCode());// 谁发送
			msgDetailModel.setStatus(0);
			msgDetailModel.setMessageTitle(applyModel.getCircleName());
			msgDetailModel.setMessageUrl(applyModel.getCirclePic());
			msgDetailModel.setSendName(applyModel.getApplyUserName());
			msgDetailModel.setSendUrl(applyModel.getApplyUserImage());

			MessageListModel entity = new MessageListModel();
			entity.setCurrentUserCode(WorkApp.getUserCode());
			entity.setMessageType(3);
			entity.setContent("我来了，掌声在哪里！！");
			entity.setUser_id(applyModel.getCircleCode());
			entity.setMessageUrl(applyModel.getCirclePic());
			entity.setMessageName(applyModel.getCircleName());
			entity.setMessageCode("B" + applyModel.getCircleCode());
			entity.setContentType(2);
			entity.setReceiveTime(System.currentTimeMillis());

			RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, "B" + applyModel.getCircleCode(),
					TextMessage.obtain(msgDetailModel.getMessage()), null, null, null, null);
			// The database id returned by the save is copied back onto the detail record.
			long id = Database.getInstance(WorkApp.instance).save(msgDetailModel);
			msgDetailModel.setId((int) id);
			Database.getInstance(WorkApp.instance).save(entity);

			sendBroadcast(new Intent(
					"com.peace.work.messagelist.change"));
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests still queued under this activity, so their callbacks do not run against
		// views after the activity is gone.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onLoadMore() {
		// The list's last-item event only tells the footer helper to load; the request itself is
		// sent from loadListener.
		footerViewHelper.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes handleData clear the adapter and start paging again.
		pageIndex = 1;
		loadData(CMD_REFRES);
	}

	@Override
	public void onEmptyClick(View view) {
		// Retrying from the empty view shows the loading view and requests the page held in
		// pageIndex again.
		setLoadViewVisiable();
		loadData(CMD_REFRES);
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
	 * Called from both network callbacks of loadData and from the success callback of
	 * receiveApply.
	 */
	private void setLoadFinished() {
		listView.onRefreshComplete();
		footerViewHelper.reset();
	}

}
