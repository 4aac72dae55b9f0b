/*
 * Collects the fields for a new circle and posts them to the server. Each row opens another
 * activity with startActivityForResult, and onActivityResult writes the returned value back into a
 * view. The circle name and type key are kept in view tags, and the picked bitmap is kept in the
 * avatar view's tag. The action bar's create button runs submit, which reads those tags and views,
 * validates them and sends a JSON POST; isLoading blocks a second submit until a callback clears
 * it. On a successful reply a local message about the new circle is saved and broadcast, and then
 * the activity finishes with RESULT_OK.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.TextInputActivity;
import com.calrenia.xiabanyue.bitmap.CircleBitmap;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.SlipButton;
import com.calrenia.xiabanyue.view.TextViewIndicate;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.AddCircleResp;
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

public class AddCircleActivity extends BaseActivity {

	/**
	 * 选择图片
	 * */
	private static final int EDIT_AVATAR_REQUEST_CODE = 0;

	/**
	 * 填写圈子名称
	 * */
	private static final int EDIT_CIRCLE_NAME_REQUEST_CODE = 1;
	/**
	 * 选择圈子分类
	 * */
	private static final int EDIT_CIRCLE_TYPE_REQUEST_CODE = 2;
	/**
	 * 填写简介
	 * */
	private static final int EDIT_CIRCLE_DESC_REQUEST_CODE = 3;

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.avatar)
	private ImageView imgCircleAvatar;

	@ViewInject(R.id.tvi_circle_name)
	private TextViewIndicate tviCircleName;

	@ViewInject(R.id.tvi_circle_type)
	private TextViewIndicate tviCircleType;

	@ViewInject(R.id.tv_circle_desc)
	private TextView tvCircleDesc;

	@ViewInject(R.id.btn_verify)
	private SlipButton btnVerify;

	@Override
	protected int getCotentView() {
		return R.layout.activity_add_circle;
	}

	/**
	 * Set true when submit sends a request and cleared in both the response and error callbacks;
	 * while it is true the create button does nothing.
	 */
	private boolean isLoading;

	@Override
	protected void onDestroy() {
		// Cancels the requests registered under this activity in submit through
		// RequestManager.addRequest(request, this).
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

	/**
	 * 编辑圈头像
	 * */
	@OnClick(R.id.avatar_layout)
	public void editCircleAvatar(View v) {
		// The chosen avatar comes back in onActivityResult as a Bitmap under the extra "data".
		Intent intent0 = new Intent(AddCircleActivity.this,
				PhotoBucketActivity.class);
		intent0.setAction("intent.action.photo.avatar");
		startActivityForResult(intent0, EDIT_AVATAR_REQUEST_CODE);
	}

	/**
	 * 编辑圈名称
	 * 
	 * */
	@OnClick(R.id.cirlce_name)
	public void editCircleName(View v) {
		// Passes a hint, a maximum length of 9, couldBeNull false and the current name to
		// TextInputActivity; the result is read back from the "text" extra.
		Intent intent = new Intent();
		intent.putExtra("hint", "填写昵称");
		intent.putExtra("maxLength", 9);
		intent.putExtra("couldBeNull", false);
		// getContent is the displayed text; submit reads the name from the tag set in
		// onActivityResult instead.
		intent.putExtra("text", tviCircleName.getContent());
		intent.setClass(AddCircleActivity.this, TextInputActivity.class);
		startActivityForResult(intent, EDIT_CIRCLE_NAME_REQUEST_CODE);
	}

	/**
	 * 编辑圈分类
	 * */
	@OnClick(R.id.cirlce_type)
	public void editCircleType(View v) {
		Intent intent = new Intent(this, CircleTypeActivity.class);
		startActivityForResult(intent, EDIT_CIRCLE_TYPE_REQUEST_CODE);
	}

	/**
	 * 编辑圈简介
	 * */
	@OnClick(R.id.circle_desc_layout)
	public void editCircleDesc(View v) {
		// Uses the same editor as the name, with maxLength 30 and no couldBeNull extra; the
		// current description is taken from the text view itself.
		Intent intent2 = new Intent();
		intent2.putExtra("hint", "填写圈子简介");
		intent2.putExtra("maxLength", 30);
		intent2.putExtra("text", tvCircleDesc.getText().toString().trim());
		intent2.setClass(AddCircleActivity.this, TextInputActivity.class);
		startActivityForResult(intent2, EDIT_CIRCLE_DESC_REQUEST_CODE);
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_add_circle);
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));

		// Taps are ignored while a request is in flight, so repeated taps don't send duplicate
		// create requests.
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_create,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isLoading)
							submit();
					}
				}));
	}

	private void submit() {
		// Name and type come from the view tags written in onActivityResult, so neither counts
		// until its editor has returned RESULT_OK.
		final String circleName = tviCircleName.getTag() == null ? ""
				: tviCircleName.getTag().toString().trim();
		// The type tag holds the Integer key from CircleTypeActivity. A missing tag gives 0 here,
		// but the check below rejects that case by testing the tag itself, not the 0.
		final int circleType = tviCircleType.getTag() == null ? 0
				: Integer.valueOf(tviCircleType.getTag().toString());
		final String circleDesc = tvCircleDesc.getText().toString().trim();
		// verify is 1 when the slip button is on and 2 when it is off.
		int verify = btnVerify.isNowChoose() ? 1 : 2;

		// Checks run in the order name, type, description; the first failure shows one toast and
		// returns without sending.
		if (TextUtils.isEmpty(circleName)) {
			ToastUtil.showToast(this, "请输入圈子名称");
			return;
		}
		if (tviCircleType.getTag() == null) {
			ToastUtil.showToast(this, "请选择圈子分类");
			return;
		}
		if (TextUtils.isEmpty(circleDesc)) {
			ToastUtil.showToast(this, "请输入圈子简介");
			return;
		}
		submit(circleName, circleType, circleDesc, verify);
	}

	/**
	 * Builds the data object passed to RequestParams.buildParams. On a JSONException the stack
	 * trace is printed and the partly filled object is still returned.
	 */
	private JSONObject getParams(String circleName, int circleType,
			String cirlceDesc, int verify) {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put("name", circleName);
			data.put("communityType", circleType);
			data.put("communityDesc", cirlceDesc);
			data.put("verify", verify);
			data.put("optType", 1);
			// picUrl is added only when an avatar was picked. It is the uncropped bitmap from the
			// avatar tag, converted by MethodUtil.bitmaptoString, not the circular image on
			// screen.
			if (imgCircleAvatar.getTag() != null)
				data.put(
						"picUrl",
						MethodUtil.bitmaptoString((Bitmap) imgCircleAvatar
								.getTag()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	private void submit(final String circleName, int circleType,
			String cirlceDesc, int verify) {
		// isLoading is set before sending and reset at the end of each callback.
		isLoading = true;
		showLoadingDialog("正在创建...");
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams(circleName, circleType, cirlceDesc, verify);
		// The endpoint path goes inside the built parameters; the POST itself always goes to
		// RequestUrl.URL_BASE.
		JSONObject jsonRequest = RequestParams.buildParams(this,
				"/circle/createCircle", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url,
				jsonRequest, new Response.Listener<JSONObject>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						Gson gson = new Gson();
						// ParentType supplies the generic type ResponseObject<AddCircleResp> so
						// Gson can fill the data field with an AddCircleResp.
						ParentType parent = new ParentType(ResponseObject.class,
								AddCircleResp.class);
						ResponseObject<AddCircleResp> responseObject = (ResponseObject<AddCircleResp>) gson
								.fromJson(response.toString(),
										parent.getType());
						// A result of 10000 with creatFlag true is the only path that saves the
						// message and closes the screen. Any other result, or a false creatFlag,
						// shows a toast through handleError and leaves the form open.
						if (responseObject.result == 10000) {
							AddCircleResp addCircleResp = responseObject.data;
							if (addCircleResp.creatFlag) {
								ToastUtil.showToast(AddCircleActivity.this,
										responseObject.resultDesc);
								// sendMsg runs before setResult and finish; its exceptions are
								// caught inside it, so they never block closing.
								sendMsg(circleName,
										addCircleResp.getCircleCode(),
										addCircleResp.getPicPath());
								setResult(RESULT_OK);
								finish();
							} else {
								// This is a plain VolleyError, so handleError falls through to its
								// last branch and shows the given message.
								handleError(new VolleyError(
										"最多只能创建三个圈子"));
							}
						} else {
							handleError(new VolleyError(responseObject.resultDesc));
						}
						isLoading = false;
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoadingDialog();
						handleError(error);
						isLoading = false;
					}
				});
		RequestManager.addRequest(request, this);
	}

	/**
	 * Maps Volley's error subclasses to string resources; any other error shows getMessage, for
	 * example the server's resultDesc wrapped in submit.
	 */
	private void handleError(VolleyError error) {
		String msg = "";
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

	/**
	 * 发送消息
	 * */
	private void sendMsg(String circleName, String circleCode, String circleImg) {
		// Builds a detail record and a list entry that share the key "B" + circleCode (circle "42"
		// gives "B42"), saves both and then broadcasts a list-change action. Any exception is
		// caught and ignored, so the creation result still stands.
		try {
			UserObject userInfo = WorkApp.getLoginUserObject();
			MessageDetailModel msgDetailModel = new MessageDetailModel();
			msgDetailModel.setCurrentUserCode(userInfo.getUserCode());
			msgDetailModel.setSendTime(System.currentTimeMillis());
			msgDetailModel.setMessage(circleName + "圈子创建成功");
			msgDetailModel.setMessageUrl(circleImg);
			msgDetailModel.setMessageId("B" + circleCode);
			msgDetailModel.setContentType(3);
			msgDetailModel.setIsRead(1);
			msgDetailModel.setChatType(3);
			msgDetailModel.setSendId(userInfo.getUserCode());
			msgDetailModel.setStatus(0);
			msgDetailModel.setMessageTitle(circleName);
			msgDetailModel.setMessageUrl(circleImg);
			msgDetailModel.setSendName(userInfo.getName());
			msgDetailModel.setSendUrl(userInfo.getHeadUrl());

			MessageListModel entity = new MessageListModel();
			entity.setCurrentUserCode(userInfo.getUserCode());
			entity.setMessageType(3);
			entity.setContent(circleName + "圈子创建成功");
			entity.setUser_id(circleCode);
			entity.setMessageUrl(circleImg);
			entity.setMessageName(circleName);
			entity.setMessageCode("B" + circleCode);
			entity.setContentType(3);
			entity.setReceiveTime(System.currentTimeMillis());
			Database.getInstance(this).save(msgDetailModel);
			Database.getInstance(this).save(entity);
			sendBroadcast(new Intent("com.peace.work.messagelist.change"));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the form unchanged; only RESULT_OK is handled.
		if (resultCode == RESULT_OK) {
			if (requestCode == EDIT_CIRCLE_TYPE_REQUEST_CODE) {
				String value = data.getStringExtra("value");
				int key = data.getIntExtra("key", 0);
				tviCircleType.setContent(value);
				// The tag keeps the numeric key for submit while the row shows the label.
				tviCircleType.setTag(key);
			} else if (requestCode == EDIT_CIRCLE_NAME_REQUEST_CODE) {
				String name = data.getStringExtra("text");
				tviCircleName.setContent(name);
				tviCircleName.setTag(name);
			} else if (requestCode == EDIT_CIRCLE_DESC_REQUEST_CODE) {
				String desc = data.getStringExtra("text");
				tvCircleDesc.setText(desc);
			} else if (requestCode == EDIT_AVATAR_REQUEST_CODE) {
				// Only the avatar branch checks data for null. The bitmap is shown cropped to a
				// circle, but the tag keeps the original for upload.
				if (data != null) {
					Bitmap photo = data.getExtras().getParcelable("data");
					imgCircleAvatar.setImageBitmap(CircleBitmap
							.getcircleBitmap(photo));
					imgCircleAvatar.setTag(photo);
				}
			}
		}
	}
}
