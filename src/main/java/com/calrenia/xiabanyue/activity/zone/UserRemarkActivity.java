/*
 * Lets the user set a remark for a friend. The text field is capped at maxLength characters and
 * shows a live "n/max" counter, and an OK action sends the trimmed text with friendCode to the
 * server. On success the activity returns RESULT_OK with the remark under "remark" and finishes.
 * Failures only show a toast, so the screen stays open for another try.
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
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.NearPeopleResp;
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
import com.peace.utils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRemarkActivity extends BaseActivity implements TextWatcher {
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.edit_content)
	public EditText editContent;
	@ViewInject(R.id.tv_count)
	private TextView tvCount;
	/**
	 * Read from the "friendCode" intent extra on first creation and from saved state afterwards;
	 * it is sent unchanged with the remark.
	 */
	private String friendCode;
	/**
	 * Used both by the LengthFilter and as the counter's denominator, so the cap and the "n/9"
	 * display stay in step.
	 */
	private int maxLength = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			friendCode = getIntent().getStringExtra("friendCode");
		} else {
			friendCode = savedInstanceState.getString("friendCode");
		}
		// Input beyond 9 characters, typed or pasted, is cut off by the filter.
		editContent.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(maxLength) });
		editContent.addTextChangedListener(this);
		editContent.setHint("请输入备注");
		// Puts the cursor after whatever text the field already holds.
		editContent.setSelection(editContent.length());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("friendCode", friendCode);
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.personal_overflow_remark);
		// Back arrow goes through onBackPressed, so leaving this way sets no result.
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_ok,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						save();
					}
				}));
	}

	/**
	 * Surrounding whitespace is trimmed first, so whitespace-only input counts as empty and only
	 * shows a toast. The trimmed value is the one sent and returned.
	 */
	public void save() {
		final String remark = editContent.getText().toString().trim();
		if (TextUtils.isEmpty(remark)) {
			ToastUtil.showToast(this, "请完善备注信息");
		} else {
			submit(remark, friendCode);
		}
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_text_input;
	}

	/**
	 * Runs only from afterTextChanged, so tvCount keeps its layout text until the first edit. For
	 * example, typing "abc" shows "3/9".
	 */
	private void updateTextCount() {
		tvCount.setText(new StringBuilder().append(editContent.length())
				.append("/").append(maxLength));
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateTextCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private JSONObject getParams(String remark, String friendCode) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("backupName", remark);
			params.put("friendCode", friendCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * remark is final so the success callback can put it in the result intent.
	 */
	private void submit(final String remark, String friendCode) {
		showLoadingDialog("正在提交...");
		String url = RequestUrl.URL_BASE;
		JSONObject params = getParams(remark, friendCode);
		JSONObject jsonRequest = RequestParams.buildParams(this,
				"/usercenter/updateFriendName", params);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST,
				url, jsonRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						// The response is parsed with NearPeopleResp as the data type, but only
						// result and resultDesc are read.
						ParentType type = new ParentType(ResponseObject.class,
								NearPeopleResp.class);
						ResponseObject<NearPeopleResp> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						// Only result 10000 counts as success; any other value shows resultDesc
						// through handleError and the activity stays open.
						if (resp.result == 10000) {
							ToastUtil.showToast(UserRemarkActivity.this,
									resp.resultDesc);
							Intent intent = new Intent();
							intent.putExtra("remark", remark);
							setResult(RESULT_OK, intent);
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
		// Tagged with this activity for RequestManager.
		RequestManager.addRequest(request, this);
	}

	/**
	 * Same error mapping as the picture grid, but every case ends in a toast.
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
		ToastUtil.showToast(this, msg);
	}
}
