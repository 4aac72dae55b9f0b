/*
 * Handles phone sign-up: the user asks for an SMS verification code, a countdown disables that
 * button, and then the phone, code and password are sent to create the account. The code request
 * returns a verificationMsgId, which is kept in a field and sent back with the register call, so a
 * code must be requested before registering. A java.util.Timer ticks on a background thread and
 * posts to mHandler, which updates the button on the main thread. A successful register stores the
 * user, token and user code in WorkApp's shared store and moves on to FillInfoActivity. QQ and
 * WeChat buttons hand off to the inherited third-party auth.
 */
package com.calrenia.xiabanyue.activity.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.ActivityManager;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.login.ThirdLoginActivity;
import com.calrenia.xiabanyue.model.LoginModel;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetVerCodeResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.RegisterResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends ThirdLoginActivity {

	protected TextView tvPasswordTitle;
	protected ActionBar actionbar;
	protected EditText etVerification;
	protected EditText etPhone;
	protected EditText etPassword;
	protected Button btnVerification;
	protected TextView tvUserAgreement;
	protected TextView tvUserAgreementLabel;
	/**
	 * Created fresh on each successful code request; mHandler cancels it when count reaches zero.
	 */
	private Timer timer;// 计时器
	private TimerTask timerTask;// 计时器任务
	/**
	 * Stays null until a code request succeeds with data; clickRegister sends it whether or not it
	 * has been set.
	 */
	protected String verificationMsgId;
	/**
	 * Seconds left on the countdown; mHandler shows it on the button and decrements it on each
	 * tick.
	 */
	public int count = 60;// 倒计时时间
	public static final int INTERVAL_TIME = 60;

	/**
	 * Runs on the Timer's own thread, so it only posts an empty message and leaves all view
	 * changes to mHandler.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch btnVerification. Ticks start 200 ms after scheduling and repeat every 1000 ms.
	 * Count starts at 60, so the button shows 60秒, 59秒 … 1秒, and the tick that finds 0 re-enables
	 * it. That makes 61 ticks, about 60 seconds.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// At zero the timer and task are cancelled, so no further messages arrive until a new
			// code request schedules a new Timer.
			if (count == 0) {
				timer.cancel();
				timerTask.cancel();
				btnVerification.setText("重新获取");
				btnVerification.setClickable(true);
				btnVerification.setTextColor(getResources().getColor(R.color.pink));
				btnVerification.setBackgroundResource(R.drawable.common_pressed_selector);
			} else {
				btnVerification.setText(count + "秒");
				btnVerification.setClickable(false);
				btnVerification.setTextColor(getResources().getColor(R.color.text_hint));
				btnVerification.setBackgroundResource(R.color.item_select_color);
				// Decrementing after the text is set means the value shown on screen is the one
				// from before this tick.
				count--;
			}
		}
	};

	@Override
	protected int getCotentView() {
		return R.layout.activity_register;
	}

	@Override
	protected void initView() {
		super.initView();

		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setLabel(R.string.title_register);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_next, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRegister();
			}
		}));

		etVerification = (EditText) findViewById(R.id.et_verification);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnVerification = (Button) findViewById(R.id.btn_verification);
		btnVerification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickVerification();
			}
		});
		tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
		tvUserAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this, RegisterAgreementActivity.class));
			}
		});
		tvUserAgreementLabel = (TextView) findViewById(R.id.tv_user_agreement_label);
		tvPasswordTitle = (TextView) findViewById(R.id.tv_password_title);

	}

	@OnClick(R.id.iv_login_qq)
	public void clickQQ(View v) {
		auth(SHARE_MEDIA.QQ);
	}

	@OnClick(R.id.iv_login_wx)
	public void clickWX(View v) {
		auth(SHARE_MEDIA.WEIXIN);
	}

	/**
	 * An empty phone field stops here with a toast. Otherwise the code request is sent with type
	 * "1".
	 */
	public void clickVerification() {
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "请完善必填内容后再尝试");
			return;
		}
		getVerificationCode(phone, "1");
	}

	/**
	 * All three fields must be non-empty, each failing with the same toast. The stored
	 * verificationMsgId is taken from the last successful code request, not from the form.
	 */
	public void clickRegister() {
		String phone = etPhone.getText().toString();
		String verification = etVerification.getText().toString();
		String password = etPassword.getText().toString();
		DLog.d("DEBUG", "phone = " + phone);
		DLog.d("DEBUG", "verification = " + verification);
		DLog.d("DEBUG", "verificationMsgId = " + verificationMsgId);
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "请完善必填内容后再尝试");
			return;
		}

		if (TextUtils.isEmpty(verification)) {
			ToastUtil.showToast(this, "请完善必填内容后再尝试");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(this, "请完善必填内容后再尝试");
			return;
		}
		register(phone, password, verification, verificationMsgId);
	}

	/**
	 * Builds the register body, adding the app's Umeng channel under the key "sourse". If put
	 * throws, the stack trace is printed and the partly filled object is still returned.
	 */
	public JSONObject getRegisterParams(String phone, String password, String verificationCode,
			String verificationMsgId) {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put("mobile", phone);
			data.put("password", password);
			data.put("sourse", WorkApp.getInstance().getUmengChannel());
			data.put("verification", verificationCode);
			data.put("verificationMsgId", verificationMsgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	private JSONObject getVerificationCodeParams(String phone, String type) {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put("mobile", phone);
			data.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Shows a loading dialog and wraps the body with RequestParams.buildParams under the
	 * "/pub/getVerification" path. It then posts it to URL_BASE. Both listeners dismiss the dialog
	 * before doing anything else.
	 */
	private void getVerificationCode(String phone, String type) {

		showLoadingDialog("正在获取验证码...");
		String url = RequestUrl.URL_BASE;

		JSONObject data = getVerificationCodeParams(phone, type);
		String path = "/pub/getVerification";
		JSONObject jsonRequest = RequestParams.buildParams(this, path, data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType wrapper = new ParentType(ResponseObject.class, GetVerCodeResp.class);
						@SuppressWarnings("unchecked")
						ResponseObject<GetVerCodeResp> resp = new Gson().fromJson(response.toString(),
								wrapper.getType());
						// Only a result of 10000 counts as success. Any other result is passed to
						// handleError with resultDesc as the message. A success with null data
						// dismisses the dialog and does nothing more.
						if (resp.result == 10000) {
							if (resp.data != null) {
								verificationMsgId = resp.data.verificationMsgId;
								timer = new Timer();
								timerTask = new MyTimerTask();
								// The timer is scheduled before count is reset to INTERVAL_TIME.
								// The 200 ms delay gives that assignment time to run before the
								// first tick reads count.
								timer.schedule(timerTask, 200, 1000);
								count = INTERVAL_TIME;
							}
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
	 * Same request pattern as getVerificationCode, but on "/user/register". On success it saves
	 * login data and opens FillInfoActivity.
	 */
	private void register(final String mobile, final String password, String verificationCode, String verificationMsgId) {
		showLoadingDialog("正在注册...");
		String url = RequestUrl.URL_BASE;

		JSONObject data = getRegisterParams(mobile, password, verificationCode, verificationMsgId);
		String path = "/user/register";

		JSONObject jsonRequest = RequestParams.buildParams(this, path, data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType wrapper = new ParentType(ResponseObject.class, RegisterResp.class);
						@SuppressWarnings("unchecked")
						ResponseObject<RegisterResp> resp = new Gson().fromJson(response.toString(),
								wrapper.getType());
						if (resp.result == 10000) {
							if (resp.data != null) {
								// 注册成功
								LoginModel user =new LoginModel();
								user.setMobile(mobile);
								// The saved LoginModel keeps the mobile number but stores an empty
								// password string and flags the account as phone-based.
								user.setPassWord("");
								user.setPhone(true);
								WorkApp.getShare().saveDao(Constants.login_alldata, user);
								WorkApp.getShare().put(Constants.LOGIN_USER_TOKEN,
										resp.data.token);
								WorkApp.getShare().put(Constants.LOGIN_USER_CODE,
										resp.data.userCode);
								// ActivityManager.closeAll is called before this new activity is
								// started.
								Intent intent = new Intent(RegisterActivity.this, FillInfoActivity.class);
								ActivityManager.closeAll();
								startActivity(intent);
							}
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
	 * cancelAll is given the same activity object that every addRequest call here passes as its
	 * second argument.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

}
