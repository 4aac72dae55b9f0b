/*
 * Shows one circle's details and lets the user edit, dissolve, leave, join or chat in it,
 * depending on their role. initView reads "communityCode" from the launching intent and POSTs to
 * /circle/getCircleInfo; a successful reply is stored in result and drives every view and button
 * through updateCircleInfo. Edits come back through onActivityResult, change result.circle, and
 * are sent whole to /circle/createCircle with optType 2, while dissolving and leaving use the same
 * endpoint with 3 and 4. Joining goes to /circle/applyCircle, then posts a greeting to the group
 * and reloads the info. The click handlers read result, so they expect a load to have succeeded
 * first.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.TextInputActivity;
import com.calrenia.xiabanyue.activity.chat.GroupChatActivity;
import com.calrenia.xiabanyue.bitmap.CircleBitmap;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.rong.RongImUtils;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.KeyValueUtils;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.SlipButton;
import com.calrenia.xiabanyue.view.TextViewIndicate;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.AddCircleResp;
import com.calrenia.xiabanyue.volley.response.GetCircleInfoResp;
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

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleInfoActivity extends BaseActivity {
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.tvi_circle_type)
	private TextViewIndicate tviCircleType;
	@ViewInject(R.id.tvi_circle_desc)
	private TextViewIndicate tviCircleDesc;
	@ViewInject(R.id.tvi_circle_name)
	private TextViewIndicate tviCircleName;
	@ViewInject(R.id.tvi_circle_person)
	private TextViewIndicate tviCirclePerson;
	@ViewInject(R.id.avatar)
	private ImageView imgCircleAvatar;
	@ViewInject(R.id.view_verify)
	private View viewVerify;
	@ViewInject(R.id.btn_verify)
	private SlipButton btnVerify;
	@ViewInject(R.id.btn_exit_or_delete)
	private Button btnExitOrDelete;
	@ViewInject(R.id.btn_add_or_chat)
	private Button btnAddOrChat;
	@ViewInject(R.id.tv_circle_desc)
	private TextView tvCircleDesc;
	/**
	 * Request codes 0 to 3 tell onActivityResult which child screen returned, so each must stay
	 * distinct.
	 */
	private static final int EDIT_AVATAR_REQUEST_CODE = 0;
	private static final int EDIT_CIRCLE_NAME_REQUEST_CODE = 1;
	private static final int EDIT_CIRCLE_TYPE_REQUEST_CODE = 2;
	/**
	 * Kept after initView so that loadCircleInfo can run again with it after a successful join.
	 */
	private String communityCode;
	/**
	 * Last successful getCircleInfo payload, and null until then; the edit paths change
	 * result.circle in place, and updateCircleParams sends that object back to the server.
	 */
	private GetCircleInfoResp result;
	private static final int EDIT_CIRCLE_DESC_REQUEST_CODE = 3;
	@ViewInject(R.id.avatar_ll)
	RelativeLayout layoutAvatar_ll;

	@Override
	protected int getCotentView() {
		return R.layout.circle_info_activity;
	}

	/**
	 * Only reacts for the creator, because updateCreateInfo enables this layout just in that case
	 * and initView disables it.
	 */
	@OnClick(value = R.id.avatar_ll)
	public void editCircleAvatar(View v) {
		Intent intent = new Intent(this, PhotoBucketActivity.class);
		// The chosen picture comes back as a Bitmap under the "data" extra, which onActivityResult
		// reads for EDIT_AVATAR_REQUEST_CODE.
		intent.setAction("intent.action.photo.avatar");
		startActivityForResult(intent, EDIT_AVATAR_REQUEST_CODE);
	}

	@OnClick(value = R.id.tvi_circle_name)
	public void editCircleName(View v) {
		Intent intent = new Intent();
		intent.putExtra("hint", "填写昵称");
		// TextInputActivity gets a hint and the current text, and returns the edited value under
		// "text".
		intent.putExtra("text", tviCircleName.getContent());
		intent.setClass(this, TextInputActivity.class);
		startActivityForResult(intent, EDIT_CIRCLE_NAME_REQUEST_CODE);

	}

	@OnClick(value = R.id.tvi_circle_type)
	public void editCircleType(View v) {
		Intent intent = new Intent(this, CircleTypeActivity.class);
		startActivityForResult(intent, EDIT_CIRCLE_TYPE_REQUEST_CODE);
	}

	@OnClick(value = R.id.tvi_circle_desc)
	public void editCircleDesc(View v) {
		Intent intent = new Intent();
		intent.putExtra("hint", "填写圈子简介");
		intent.putExtra("text", tvCircleDesc.getText().toString().trim());
		intent.setClass(this, TextInputActivity.class);
		startActivityForResult(intent, EDIT_CIRCLE_DESC_REQUEST_CODE);
	}

	@OnClick(value = R.id.tvi_circle_person)
	public void clickCirclePerson(View v) {
		Intent intent = new Intent(this, CirclePersonListActivity.class);
		intent.putExtra("circleCode", communityCode);
		startActivity(intent);
	}

	@OnClick(value = R.id.btn_exit_or_delete)
	public void clickButtonExitOrDelete(View v) {
		if (result.isCreator()) {
			updateCircle(3);
		} else if (result.isMember() || result.isAdmin()) {
			updateCircle(4);
		} else {
			JoinOrExit(communityCode, "");
		}
	}

	@OnClick(value = R.id.btn_add_or_chat)
	public void clickButtonAddOrChat(View v) {
		DLog.d("debug", "result.isCreator()=" + result.isCreator());
		DLog.d("debug", "result.isAdmin()=" + result.isAdmin());
		DLog.d("debug", "result.isMember()=" + result.isMember());
		DLog.d("debug", "result.circle.getVerify()=" + result.circle.getVerify());

		if (result.isCreator() || result.isAdmin() || result.isMember()) {

			Intent intent = new Intent(this, GroupChatActivity.class);
			intent.putExtra("circleModel", result.circle);
			startActivity(intent);
		} else {
			if (result.circle.getVerify() == 1) {
				Intent intent = new Intent(this, CircleVerifyActivity.class);
				intent.putExtra("circleObject", result.circle);

				startActivity(intent);
			} else {

				JoinOrExit(communityCode, "");
			}
		}
	}

	/**
	 * Turns the name, type, description and avatar rows editable with indicators only for the
	 * creator; it runs on every load, so a reload after a role change updates the rows.
	 */
	private void updateCreateInfo(GetCircleInfoResp result) {

		if (result.isCreator()) {
			tviCircleName.setEnabled(true);
			tviCircleName.setIndicator(true);

			tviCircleType.setEnabled(true);
			tviCircleType.setIndicator(true);

			tviCircleDesc.setEnabled(true);
			tviCircleDesc.setIndicator(true);
			layoutAvatar_ll.setEnabled(true);

		} else {
			tviCircleName.setEnabled(false);
			tviCircleName.setIndicator(false);

			tviCircleType.setEnabled(false);
			tviCircleType.setIndicator(false);

			tviCircleDesc.setEnabled(false);
			tviCircleDesc.setIndicator(false);
			layoutAvatar_ll.setEnabled(false);

		}

	}

	private void updateButton(GetCircleInfoResp result) {

		if (result.isCreator()) {

			btnExitOrDelete.setText("解散圈子");
			btnExitOrDelete.setVisibility(View.VISIBLE);
			btnAddOrChat.setText("发送消息");
			btnAddOrChat.setVisibility(View.VISIBLE);

		} else if (result.isMember() || result.isAdmin()) {

			btnExitOrDelete.setText("退出圈子");
			btnExitOrDelete.setVisibility(View.VISIBLE);
			btnAddOrChat.setText("发送消息");
			btnAddOrChat.setVisibility(View.VISIBLE);

		} else {
			btnAddOrChat.setText("加入圈子");
			btnAddOrChat.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The verify switch appears only for the creator, set from the circle's flag, where 1 means
	 * on; a toggle writes 1 or 2 back into result.circle and sends optType 2.
	 */
	private void updateVerify(GetCircleInfoResp result) {

		if (result.isCreator()) {
			viewVerify.setVisibility(View.VISIBLE);
			btnVerify.setCheck(result.circle.getVerify() == 1);
			btnVerify.SetOnChangedListener(new SlipButton.OnChangedListener() {

				@Override
				public void OnChanged(boolean CheckState) {
					CircleInfoActivity.this.result.circle.setVerify(CheckState ? 1 : 2);
					updateCircle(2);

				}
			});
		}

	}

	/**
	 * Fills the content first, then the verify switch, the edit permissions and the buttons, all
	 * from the same response.
	 */
	private void updateCircleInfo(GetCircleInfoResp result) {
		updateCircleAvatar(result);
		updateCircleName(result);
		updateCircleType(result);
		updateCircleDesc(result);
		updateCirclePeson(result);
		updateVerify(result);
		updateCreateInfo(result);
		updateButton(result);

	}

	private void updateCircleName(GetCircleInfoResp result) {
		tviCircleName.setContent(result.circle.getName());
	}

	private void updateCircleAvatar(GetCircleInfoResp result) {

		WorkApp.finalBitmap.displayAvatar(imgCircleAvatar, result.circle.getPicUrl());

	}

	private void updateCircleType(GetCircleInfoResp result) {
		// Maps the numeric type to its label; if no entry matches, the row keeps whatever text it
		// had.
		KeyValueModel model = KeyValueUtils.findCircleType(result.circle.getCommunityType());
		if (model != null) {
			tviCircleType.setContent(model.getValue());
		}
	}

	private void updateCircleDesc(GetCircleInfoResp result) {
		tvCircleDesc.setText(result.circle.getCommunityDesc());
	}

	private void updateCirclePeson(GetCircleInfoResp result) {
		// A userCount of 12 shows as "12人".
		tviCirclePerson.setContent(result.circle.getUserCount() + "人");
	}

	@Override
	protected void initView() {
		tviCircleName.setEnabled(false);
		tviCircleName.setIndicator(false);
		tviCircleType.setEnabled(false);
		tviCircleType.setIndicator(false);
		tviCircleDesc.setEnabled(false);
		tviCircleDesc.setIndicator(false);
		layoutAvatar_ll.setEnabled(false);
		actionbar.setLabel(R.string.title_circle_info);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));

		communityCode = getIntent().getStringExtra("communityCode");

		loadCircleInfo(communityCode);

	}

	/**
	 * Sends a full snapshot of the circle, not just the changed field, together with optType and
	 * communityCode. If a put throws, the object built so far is returned.
	 */
	private JSONObject updateCircleParams(int optype) {
		JSONObject data = null;
		CircleObject circle = result.circle;
		try {
			data = new JSONObject();
			data.put("name", circle.getName());
			data.put("communityType", circle.getCommunityType());
			data.put("communityDesc", circle.getCommunityDesc());
			// Verify is read from the switch's current state, not from result.circle.
			data.put("verify", btnVerify.isNowChoose() ? 1 : 2);
			// The tag holds the raw Bitmap that onActivityResult stored after an avatar pick; once
			// set, every later update encodes and sends the picture again.
			if (imgCircleAvatar.getTag() != null) {
				data.put("picUrl", MethodUtil.bitmaptoString((Bitmap) imgCircleAvatar.getTag()));
			}
			data.put("optType", optype);
			data.put("communityCode", circle.getCommunityCode());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * One endpoint handles editing (2), dissolving (3) and leaving (4); the server reply is parsed
	 * into ResponseObject<AddCircleResp>, and 10000 is the only code treated as success. No
	 * loading dialog is shown here, unlike the other requests.
	 */
	private void updateCircle(final int optype) {
		String url = RequestUrl.URL_BASE;
		JSONObject data = updateCircleParams(optype);
		JSONObject jsonRequest = RequestParams.buildParams(this, "/circle/createCircle", data);
		DLog.d("debug", "jsonRequest =" + jsonRequest.toString());
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(ResponseObject.class, AddCircleResp.class);
						ResponseObject<AddCircleResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						if (resp.result == 10000) {
							// An edit keeps the screen open but sets RESULT_OK so the caller can
							// refresh; dissolving or leaving also finishes the activity.
							if (optype == 2) {
								Intent res_intent = new Intent();
								setResult(RESULT_OK, res_intent);
								ToastUtil.showToast(CircleInfoActivity.this, "修改成功");
							} else if (optype == 3) {
								ToastUtil.showToast(CircleInfoActivity.this, "圈子已经解散");
								Intent res_intent = new Intent();
								setResult(RESULT_OK, res_intent);
								finish();
							} else if (optype == 4) {
								ToastUtil.showToast(CircleInfoActivity.this, "您已经退出该圈子");
								Intent res_intent = new Intent();
								setResult(RESULT_OK, res_intent);
								finish();
							}
						} else {
							// Wrapping resultDesc in a plain VolleyError sends it to the last
							// branch of handleError, so the server's text is what gets shown.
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
	 * This request names the code "circleCode", whereas the info and update requests use
	 * "communityCode".
	 */
	private JSONObject JoinOrExitParams(String communityCode, String desc) {
		JSONObject data = null;

		try {
			data = new JSONObject();

			data.put("circleCode", communityCode);
			data.put("applyDesc", desc);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 加入或退出圈子
	 */
	private void JoinOrExit(final String communityCode, String desc) {
		showLoadingDialog("正在提交...");
		String url = RequestUrl.URL_BASE;
		JSONObject data = JoinOrExitParams(communityCode, desc);
		JSONObject jsonRequest = RequestParams.buildParams(this, "/circle/applyCircle", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(ResponseObject.class, GetCircleInfoResp.class);
						ResponseObject<GetCircleInfoResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						if (resp.result == 10000) {
							ToastUtil.showToast(CircleInfoActivity.this, resp.resultDesc);
							// The greeting uses result.circle as it is now; the reload that
							// follows is asynchronous and replaces result only when its reply
							// arrives.
							sendAddCirclrMsg();
							loadCircleInfo(communityCode);
						} else {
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

	/**
	 * Builds the chat message and its conversation-list entry, both keyed by "B" plus the
	 * community code, so code "123" targets "B123". The message is sent as JSON through RongIM to
	 * that group conversation, then both are saved locally and a broadcast tells the message list
	 * to refresh.
	 */
	private void sendAddCirclrMsg() {
		CircleObject circle = result.circle;
		UserObject user = WorkApp.getLoginUserObject();
		MessageDetailModel model = new MessageDetailModel();
		model.setCurrentUserCode(user.getUserCode());
		model.setSendTime(System.currentTimeMillis());
		model.setMessage("我来了，掌声在哪里！！");
		model.setMessageUrl(circle.getPicUrl());
		model.setMessageId("B" + circle.getCommunityCode());
		model.setContentType(2);
		model.setIsRead(1);
		model.setChatType(3);
		model.setSendId(user.getUserCode());
		model.setStatus(0);
		model.setMessageTitle(circle.getName());
		model.setMessageUrl(circle.getPicUrl());
		model.setSendName(user.getName());
		model.setSendUrl(user.getHeadUrl());

		MessageListModel messageList = new MessageListModel();
		messageList.setCurrentUserCode(user.getUserCode());
		messageList.setMessageType(3);
		messageList.setContent("我来了，掌声在哪里！！");
		messageList.setUser_id(circle.getCommunityCode());
		messageList.setMessageUrl(circle.getPicUrl());
		messageList.setMessageName(circle.getName());
		messageList.setMessageCode("B" + circle.getCommunityCode());
		messageList.setContentType(2);
		messageList.setReceiveTime(System.currentTimeMillis());
		RongImUtils.sendMsg(RongIMClient.ConversationType.GROUP, "B" + circle.getCommunityCode(), new Gson().toJson(model));

		// save returns the row id, which is narrowed to int and stored on the model only after the
		// JSON has been sent, so the sent payload has no id.
		long id = Database.getInstance(WorkApp.workApp).save(model);
		model.setId((int) id);
		Database.getInstance(WorkApp.workApp).save(messageList);
		MethodUtil.sendBroadcastReceiver(this, "com.peace.work.messagelist.change");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens change nothing. Each edit updates the view and result.circle
		// before calling updateCircle(2), so updateCircleParams picks up the new value.
		if (resultCode == RESULT_OK) {
			if (requestCode == EDIT_CIRCLE_TYPE_REQUEST_CODE) {
				String value = data.getStringExtra("value");
				// A missing "key" extra gives type 0.
				int key = data.getIntExtra("key", 0);
				tviCircleType.setContent(value);
				result.circle.setCommunityType(key);
				updateCircle(2);
			} else if (requestCode == EDIT_CIRCLE_NAME_REQUEST_CODE) {
				String name = data.getStringExtra("text");
				tviCircleName.setContent(name);
				result.circle.setName(name);
				updateCircle(2);
			} else if (requestCode == EDIT_CIRCLE_DESC_REQUEST_CODE) {
				String desc = data.getStringExtra("text");
				tvCircleDesc.setText(desc);
				result.circle.setCommunityDesc(desc);
				updateCircle(2);
			} else if (requestCode == EDIT_AVATAR_REQUEST_CODE) {
				if (data != null) {

					// The unmodified photo is kept as the view's tag for upload, while a circular
					// copy made by CircleBitmap is what gets displayed.
					Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
					imgCircleAvatar.setImageBitmap(CircleBitmap.getcircleBitmap(photo));
					imgCircleAvatar.setTag(photo);
					updateCircle(2);
				}
			}
		}
	}

	private JSONObject loadCircleInfoParams(String communityCode) {
		JSONObject data = null;

		try {
			data = new JSONObject();

			data.put("communityCode", communityCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Shows a loading dialog, POSTs the code to /circle/getCircleInfo, and dismisses the dialog on
	 * both success and error. A result of 10000 replaces result and redraws the screen; other
	 * codes show resultDesc.
	 */
	private void loadCircleInfo(String communityCode) {
		showLoadingDialog("正在加载...");
		String url = RequestUrl.URL_BASE;
		JSONObject data = loadCircleInfoParams(communityCode);
		JSONObject jsonRequest = RequestParams.buildParams(this, "/circle/getCircleInfo", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(ResponseObject.class, GetCircleInfoResp.class);
						ResponseObject<GetCircleInfoResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						if (resp.result == 10000) {
							result = resp.data;
							updateCircleInfo(result);
						} else {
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

	/**
	 * Known Volley error types map to string resources; any other error, including those built
	 * from resultDesc, shows its own message text.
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
		ToastUtil.showToast(this, msg);
	}
}
