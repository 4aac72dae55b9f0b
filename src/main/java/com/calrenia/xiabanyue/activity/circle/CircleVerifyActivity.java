/*
 * Lets the user write a reason for joining a circle and submits it as a join request. The circle
 * arrives as the serializable "circleObject" extra and is kept across recreation through the saved
 * state. Submitting posts the trimmed text and the circle's community code to
 * "/circle/applyCircle". A result of 10000 shows a toast, sends a private IM message to the
 * circle's creator and closes the screen. Any other result, or a network failure, is shown as a
 * toast through handleError.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.util.ToastUtils;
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
import com.peace.help.utils.AlertUtils;
import com.peace.utils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleVerifyActivity extends BaseActivity implements TextWatcher {
	/**
	 * Upper bound on the reason text, used by the input filter and as the denominator of the
	 * counter.
	 */
	private int maxLength = 30;
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.edit_content)
	public EditText editContent;

	@ViewInject(R.id.tv_count)
	private TextView tvCount;

	private CircleObject circleObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so the circle is read from the launching intent;
		// after recreation it comes from the copy saved under the same key in onSaveInstanceState.
		if (savedInstanceState == null) {
			circleObject = (CircleObject) getIntent().getSerializableExtra("circleObject");
		} else {
			circleObject = (CircleObject) savedInstanceState.getSerializable("circleObject");
		}

		// The length filter cuts typed or pasted text beyond 30 characters, so the counter never
		// goes past 30/30.
		editContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		editContent.addTextChangedListener(this);
		editContent.setHint("请输入申请理由");
		editContent.setSelection(editContent.length());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("circleObject", circleObject);
	}

	@Override
	protected void initView() {
		actionbar.setActionbarLabel(R.string.title_circle_verify);
		actionbar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		}));

		actionbar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.btn_submit, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				submit();
			}
		}));
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_text_input;
	}

	private void updateTextCount() {
		// Renders the count as length over limit, for example 12/30 for twelve characters.
		tvCount.setText(editContent.length() + "/" + maxLength);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Refreshes the counter after every edit, including edits the length filter has cut short.
		updateTextCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void submit() {
		// Leading and trailing whitespace is trimmed before sending, so an all-blank reason goes
		// out as an empty string.
		apply(circleObject.getCommunityCode(), editContent.getText().toString().trim());
	}

	private JSONObject getParams(String circleCode, String desc) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("circleCode", circleCode);
			params.put("applyDesc", desc);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void apply(String circleCode, String desc) {
		final String url = RequestUrl.URL_BASE;
		final JSONObject data = getParams(circleCode, desc);
		// The endpoint path travels inside the JSON body built by RequestParams, while the request
		// itself always goes to RequestUrl.URL_BASE.
		JSONObject jsonRequest = RequestParams.buildParams(this, "/circle/applyCircle", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DLog.d("DEBUG", "response = " + response.toString());
						// ParentType supplies the generic type ResponseObject<String>, so Gson can
						// fill resp with a String data field.
						ParentType type = new ParentType(ResponseObject.class, String.class);
						ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());
						// 10000 is the success code; the toast, the message to the creator and
						// finish run only in that case.
						if (resp.result == 10000) {
							AlertUtils.showToast(CircleVerifyActivity.this, "请求已发送");
							sendAddCirclrMsg(circleObject);
							finish();
						} else {
							// A failure code is wrapped in a plain VolleyError carrying
							// resultDesc, so handleError falls through to its last branch and
							// shows the server's text.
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

	/**
	 * Maps each Volley error subclass to a localized string resource and shows it as a toast; any
	 * other VolleyError, such as the one built from resultDesc, shows its own message.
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
		ToastUtils.showToast(this, msg);
	}

	/**
	 * 发送“申请加入圈子”的消息
	 * 
	 * @param circleModel
	 */
	private void sendAddCirclrMsg(CircleObject circleModel) {
		UserModel userInfo = WorkApp.getCurrentUser();
		// For user A and circle B the text reads A申请加入[B]圈子.
		String message = userInfo.getName() + "申请加入[" + circleModel.getName() + "]圈子";

		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setCurrentUserCode(userInfo.getUserCode());// 当前登陆人UserCode
		msgDetailModel.setSendTime(System.currentTimeMillis());// 发送或接收时间
		msgDetailModel.setMessage(message);// 消息内容
		// The id joins "C", the sender's user code and the creator value; for user code U1 and
		// creator X9 it is CU1X9, the same string set as the list entry's message code.
		msgDetailModel.setMessageId("C" + userInfo.getUserCode() + circleModel.getCreater());// 消息id自己定义
		msgDetailModel.setContentType(2);// 消息类型
		msgDetailModel.setIsRead(1);// 接收状态
		msgDetailModel.setChatType(25);

		msgDetailModel.setSendId(userInfo.getUserCode());// 发送人userCode
		msgDetailModel.setStatus(0);// 发布状态
		msgDetailModel.setMessageTitle(circleModel.getCreater());// 消息接收人id
		msgDetailModel.setMessageUrl(circleModel.getCreater());
		msgDetailModel.setSendName(userInfo.getName());// 发送人名字
		msgDetailModel.setSendUrl(userInfo.getHeadUrl());// 发送人头像

		MessageListModel entity = new MessageListModel();
		entity.setCurrentUserCode(userInfo.getUserCode());// 当前登陆人UserCode
		entity.setMessageType(25);
		entity.setContent(message);
		entity.setUser_id(circleModel.getCreatorCode());
		entity.setMessageUrl(circleModel.getCreater());
		entity.setMessageName(circleModel.getCreater());
		entity.setMessageCode("C" + userInfo.getUserCode() + circleModel.getCreater());
		entity.setContentType(2);
		entity.setReceiveTime(System.currentTimeMillis());

		// The detail model is serialized with Gson, so the structured fields travel as a JSON
		// string next to the plain text.
		String data = new Gson().toJson(msgDetailModel);// 自定义消息的内容是json串
		// Sends a private-conversation message to the id from getCreater, with the text as content
		// and the JSON as a later string argument; both callbacks are null, so the outcome is not
		// observed here.
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, circleModel.getCreater(),
				TextMessage.obtain(message), message, data, null, null);
	}

}
