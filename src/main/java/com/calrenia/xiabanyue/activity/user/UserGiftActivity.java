/*
 * Lists the gifts the logged-in user has received, pages them in with POST requests, and lets the
 * user answer a sender with a gift or a chat. loadData builds each request from the shared
 * pageIndex field. Both of its callbacks end the pull-refresh and footer state before passing
 * control to handleData or handleError. handleData replaces or appends the adapter rows and
 * advances pageIndex, while handleError chooses between the empty view and a toast. Returning a
 * gift stores the row's GiftModel, opens the gift picker for a result, and sendGift then saves,
 * sends and broadcasts the message.
 */
package com.calrenia.xiabanyue.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.chat.FriendChatActivity;
import com.calrenia.xiabanyue.activity.zone.SendGiftActivity;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.adapter.MyGiftListAdapter;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.impl.OnItemAvatarClickListener;
import com.calrenia.xiabanyue.impl.OnUserGiftItemButtonClickListener;
import com.calrenia.xiabanyue.model.FriendsModel;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.rong.RongImUtils;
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

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGiftActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
		EmptyView.OnEmptyRefreshListener, OnItemAvatarClickListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	@ViewInject(R.id.desc_view)
	private View descView;
	@ViewInject(R.id.tv_desc)
	private TextView tvDesc;

	private MyGiftListAdapter mAdapter;

	/**
	 * Page to request next; getParams reads it at request time, so it must be set before loadData
	 * is called.
	 */
	private int pageIndex = 1;
	/**
	 * Used for the first load and for footer load-more; refresh and empty-view retry pass 0
	 * instead.
	 */
	private int queryType = 1;
	/**
	 * Row chosen by the last "return gift" click, kept until onActivityResult hands the picked
	 * gift to sendGift.
	 */
	private GiftModel giftModel;
	private static final int SEND_GIFT_REQUEST_CODE = 0;

	private ListViewFooterHelper footerViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// First request uses page 1 and the field queryType.
		loadData(queryType);
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_user_gift;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_user_gift);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		mAdapter = new MyGiftListAdapter(this);
		mAdapter.setOnUserGiftItemButtonClickListener(onUserGiftItemButtonClickListener);
		mAdapter.setOnItemAvatarClickListener(this);
		listView.setAdapter(mAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		// While the list has no rows the loading view stands in as its empty view; handleError
		// swaps in emptyView on failure.
		listView.setEmptyView(loadingView);

		// The footer helper is bound to the inner ListView and requests further pages through
		// loadListener.
		footerViewHelper = new ListViewFooterHelper(this, listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
	}

	private void handleError(VolleyError error) {
		String msg;
		// Known Volley error types map to localized strings; any other error shows its own
		// message, which is how server result descriptions and the no-gifts text reach the screen.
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
		// With no rows the failure replaces the list with a retry-able empty view; with rows
		// already shown only a toast appears, so loaded items stay visible.
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(UserGiftActivity.this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(UserGiftActivity.this, msg);
		}
	}

	private void handleData(ResponseObject<UserGiftResp> resp) {
		PageModel page = resp.data.getPage();
		// Page 1 replaces the rows; the footer is added and pageIndex advanced only if fewer rows
		// than page.total are held.
		if (pageIndex == 1) {
			mAdapter.clear();
			mAdapter.addList(resp.data.getList());
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				pageIndex++;
			}
		} else {
			// On later pages the check uses the count before appending. With total 25 and 10 per
			// page, the counts run 10, 20, 25, and a further load finds 25 < 25 false, so it
			// removes the footer and shows the load-over toast.
			if (mAdapter.getCount() < page.total) {
				footerViewHelper.add();
				mAdapter.addList(resp.data.getList());
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				footerViewHelper.remove();
				ToastUtil.showToast(UserGiftActivity.this, R.string.load_over);
			}
		}
		// An empty result is routed through handleError so it shows the empty view with the
		// no-gifts message.
		if (mAdapter.getCount() > 0) {
			descView.setVisibility(View.VISIBLE);
			tvDesc.setText(Html.fromHtml("<html>" + "<font color=#666666>共收到礼物：</font>" + "<font color=#ffac40>（"
					+ page.total + "份）</font>"));
			setEmptyViewAndLoadViewGone();
		} else {
			handleError(new VolleyError("亲，没有人送您礼物哦"));
		}

	}

	/**
	 * The parameter shadows the queryType field, so callers choose the type per request.
	 */
	private void loadData(final int queryType) {
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams(queryType);
		// The JSON params are wrapped with the endpoint path and posted to the single base URL.
		JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/getUserGift", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,

		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Runs before parsing so the refresh spinner and footer are reset on every reply,
				// success or not.
				setLoadFinished();
				DLog.d("DEBUG", "response = " + response.toString());
				// ParentType supplies the generic type so Gson can build
				// ResponseObject<UserGiftResp>.
				ParentType type = new ParentType(ResponseObject.class, UserGiftResp.class);
				ResponseObject<UserGiftResp> resp = new Gson().fromJson(response.toString(), type.getType());
				// Only result 10000 counts as success; any other code shows resultDesc as an
				// error.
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
		// Tagging the request with this activity lets onDestroy cancel it.
		RequestManager.addRequest(request, this);
	}

	/**
	 * 获取请求参数
	 * 
	 * @return JSONObject
	 */
	private JSONObject getParams(int queryType) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("queryType", queryType);
			params.put("userCode", WorkApp.getUserCode());
			params.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private OnUserGiftItemButtonClickListener onUserGiftItemButtonClickListener = new OnUserGiftItemButtonClickListener() {
		// Last detail view opened, so that opening another one first hides this one and only one
		// is open at a time.
		private View lastClickView;

		@Override
		public void OnClickReturn(GiftModel giftModel) {
			UserGiftActivity.this.giftModel = giftModel;
			// The sender's code goes to the picker, whose RESULT_OK reply carries the chosen gift
			// back to onActivityResult.
			Intent intent = new Intent(UserGiftActivity.this, SendGiftActivity.class);
			intent.putExtra(IntentCom.Intent_FRIEND_CODE, giftModel.getSendCode());
			startActivityForResult(intent, SEND_GIFT_REQUEST_CODE);
		}

		@Override
		public void OnClickOpen(View view) {
			if(lastClickView != null){
				lastClickView.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
			lastClickView = view;
		}

		@Override
		public void OnClickLetter(GiftModel giftModel) {
			// Builds a FriendsModel from the gift's sender fields so the chat screen can open
			// without a lookup here.
			FriendsModel fo = new FriendsModel();
			fo.setFriendCode(giftModel.getSendCode());
			fo.setName(giftModel.getSendName());
			fo.setHeadImg(giftModel.getUserHead());
			Intent intent = new Intent(UserGiftActivity.this, FriendChatActivity.class);
			intent.putExtra(IntentCom.Intent_Friend_Object, fo);
			startActivity(intent);
		}

		@Override
		public void OnClickClose(View view) {
			view.setVisibility(View.GONE);
		}
	};

	@Override
	public void OnClickAvatar(String userCode) {
		startActivity(new Intent(this, UserZoneActivity.class).putExtra("userCode", userCode));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SEND_GIFT_REQUEST_CODE:
				GiftModel giftModel = (GiftModel) data.getSerializableExtra(IntentCom.Intent_GIFT_OBJECT);
				if (giftModel != null) {
					// Only the picked gift's code is passed on; the recipient comes from the
					// stored giftModel field.
					sendGift(giftModel.getGiftCode());
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 发送礼物
	 * 
	 * @param giftCode
	 */
	private void sendGift(String giftCode) {
		// No row was chosen, so there is no recipient to send to.
		if (giftModel == null) {
			return;
		}
		String message = "[礼物]";
		UserObject userInfo = WorkApp.getLoginUserObject();

		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setMessage(message);
		// Conversation id is the current user's code joined with the sender's code, e.g. 12 and 34
		// give "1234"; the list entry below uses the same value so the two records match.
		msgDetailModel.setMessageId(new StringBuilder(String.valueOf(userInfo.getUserCode())).append(giftModel.getSendCode()).toString());
		// Content type 7 is set on both records so the gift message is stored and listed as the
		// same kind.
		msgDetailModel.setContentType(7);
		msgDetailModel.setIsRead(0);
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(userInfo.getUserCode());
		msgDetailModel.setStatus(0);
		msgDetailModel.setMessageTitle(giftModel.getName());
		msgDetailModel.setMessageUrl(giftModel.getUserHead());
		msgDetailModel.setSendName(userInfo.getName());
		msgDetailModel.setSendUrl(userInfo.getHeadUrl());
		msgDetailModel.setFilePath(giftCode);
		msgDetailModel.setFileName(giftCode);

		MessageListModel entity = new MessageListModel();
		entity.setCurrentUserCode(userInfo.getUserCode());
		entity.setContent(message);
		entity.setUser_id(giftModel.getSendCode());
		entity.setMessageType(1);
		entity.setMessageUrl(giftModel.getUserHead());
		entity.setMessageName(giftModel.getName());
		entity.setMessageCode(new StringBuilder(String.valueOf(userInfo.getUserCode())).append(giftModel.getSendCode()).toString());
		entity.setContentType(7);
		entity.setReceiveTime(System.currentTimeMillis());

		Database.getInstance(WorkApp.workApp).save(entity);
		Database.getInstance(WorkApp.workApp).save(msgDetailModel);

		// The detail model is serialized to JSON and sent as the message body in a private
		// conversation with the gift's sender.
		String date = new Gson().toJson(msgDetailModel);
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE, giftModel.getSendCode(), date);

		// Broadcasts tell the message list and any open chat to refresh; the chat one carries the
		// new detail.
		sendBroadcast(new Intent("com.peace.work.messagelist.change"));
		Intent intent = new Intent("com.peace.work.messagechat.change");
		intent.putExtra("data", msgDetailModel);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	@Override
	public void onLastItemVisible() {
		footerViewHelper.load();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull refresh restarts at page 1, so handleData clears the old rows.
		pageIndex = 1;
		loadData(0);
	}

	@Override
	public void onEmptyClick(View view) {
		setLoadViewVisiable();
		// Retries with queryType 0 and leaves pageIndex unchanged.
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

	private void setLoadFinished() {
		// Stops the pull-to-refresh animation and returns the footer to its idle state.
		listView.onRefreshComplete();
		footerViewHelper.reset();
	}

	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {
		@Override
		public void onToLoad() {
			loadData(queryType);
		}
	};
	
}
