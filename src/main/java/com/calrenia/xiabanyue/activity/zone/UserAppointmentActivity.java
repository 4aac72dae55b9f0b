/*
 * Edits the user's ideal-date text, capped at maxLength characters, and posts it to the server.
 * onCreate prefills the field from the current user and keeps a live character count through the
 * TextWatcher callbacks. The action bar's confirm button runs save, which rejects blank input
 * before updateUserAppointment posts the text. On success the text is stored on the user object,
 * through WorkApp.saveUser and in PrefStore, the "intent.action.update.appointment" broadcast is
 * sent, and the activity returns RESULT_OK.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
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

import org.json.JSONException;
import org.json.JSONObject;

public class UserAppointmentActivity extends BaseActivity implements TextWatcher {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.edit_content)
	public EditText editContent;
	@ViewInject(R.id.tv_count)
	private TextView tvCount;

	/**
	 * Used by both the input filter and the counter's denominator, so changing it keeps the two in
	 * step.
	 */
	private int maxLength = 30;
	private UserModel loginUserObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginUserObject = WorkApp.getCurrentUser();

		// The LengthFilter stops typed or pasted text beyond maxLength characters.
		editContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// Added before setText so the prefilled text already triggers afterTextChanged and the
		// counter starts correct, e.g. "12/30" for a 12-character saved value.
		editContent.addTextChangedListener(this);
		editContent.setHint("请输入理想约会");
		editContent.setText(loginUserObject.getUserDate());
		// Places the cursor after the prefilled text.
		editContent.setSelection(editContent.length());
	}

	@Override
	protected void initView() {
		actionbar.setActionbarLabel(R.string.label_appointment);
		actionbar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.btn_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}

		}));
	}

	public void save() {
		// Trimmed so that input made only of whitespace counts as empty and is rejected.
		final String appointment = editContent.getText().toString().trim();
		if (TextUtils.isEmpty(appointment)) {
			ToastUtils.showToast(UserAppointmentActivity.this, "请输入理想约会内容");
		} else {
			updateUserAppointment(appointment);
		}
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_text_input;
	}

	private void updateTextCount() {
		// Counts the raw field length, including spaces that save would trim away.
		tvCount.setText(editContent.length() + "/" + maxLength);
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateTextCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void updateUserAppointment(final String appointment) {
		showLoadingDialog("正在提交...");
		String url = RequestUrl.URL_BASE;
		JSONObject jsonData = getUserAppointment(appointment);
		JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/updateUserDate", jsonData);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dismissLoadingDialog();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, UserObject.class);
				ResponseObject<UserObject> resp = new Gson().fromJson(response.toString(), type.getType());
				// Local copies change only on success. On failure nothing local is updated and the
				// screen stays open for another try.
				if (resp.result == 10000) {
					loginUserObject.setUserDate(appointment);
					WorkApp.saveUser(loginUserObject);
					PrefStore.saveString(UserAppointmentActivity.this, Constants.appointment_desc, appointment);
					// Sent only after the user object and preference have been saved with the new
					// text.
					sendBroadcast(new Intent("intent.action.update.appointment"));
					setResult(RESULT_OK);
					finish();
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
	 * The object is created before the put, so a JSONException still returns it rather than null.
	 */
	private JSONObject getUserAppointment(String appointment) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("userDate", appointment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Maps each Volley error subclass to a string resource. A wrapped non-success result falls
	 * through to its message, which is the server's resultDesc.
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
		ToastUtils.showToast(this, msg);
	}
}
