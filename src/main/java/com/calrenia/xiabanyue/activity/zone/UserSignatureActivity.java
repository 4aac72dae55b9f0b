/*
 * Lets the logged-in user edit a signature of at most 30 characters and send it to the server.
 * onCreate fills the field from the user object held by WorkApp, and the text watcher keeps a
 * character-count label in step. The action bar's confirm button runs save, which rejects blank
 * input and otherwise posts a JSON request through RequestManager. On result 10000 the new text is
 * written into the shared user object and broadcast, and the screen finishes with RESULT_OK. Any
 * other result, or a network failure, becomes a toast.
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
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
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
import com.peace.utils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignatureActivity extends BaseActivity implements TextWatcher{

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.edit_content)
	public EditText editContent;
	@ViewInject(R.id.tv_count)
	private TextView tvCount;
	private UserObject loginUserObject;
	
	/**
	 * The length filter and the count label both use this cap, so the label's right-hand number
	 * always matches what the field can hold.
	 */
	private int maxLength = 30;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This is read once here and changed in place by the success callback, which then stores
		// it back through WorkApp.
		loginUserObject = WorkApp.getLoginUserObject();
		
		// The filter is installed before setText, so a stored signature longer than 30 characters
		// is cut to fit when it is loaded.
		editContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// The watcher is attached before setText, so loading the stored text fires
		// afterTextChanged and the label shows the initial count rather than staying empty.
		editContent.addTextChangedListener(this);
		editContent.setHint("请输入个性签名");
		editContent.setText(loginUserObject.getSignature());
		// This puts the cursor after the loaded text so typing appends to it.
		editContent.setSelection(editContent.length());
	}
	
	@Override
	protected void initView() {
		actionbar.setLabel(R.string.label_signature);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserSignatureActivity.this.onBackPressed();
			}
		}));

		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_ok, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		}));
	}
	
	public void save(){
		// The text is trimmed before the check, so input made only of spaces counts as empty and
		// is never sent; the trimmed text is also what gets stored.
		String signature = editContent.getText().toString().trim();
		if(TextUtils.isEmpty(signature)){
			ToastUtil.showToast(this, "请输入个性签名内容");
		}else{
			updateUserSignature(signature);			
		}
	}
	
	@Override
	protected int getCotentView() {
		return R.layout.activity_text_input;
	}
	
	
	private void updateTextCount(){
		// For example, seven characters in the field give "7/30". The count is of the raw,
		// untrimmed text.
		tvCount.setText(new StringBuilder().append(editContent.length()).append("/").append(maxLength).toString());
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
	
	private void updateUserSignature(final String signature) {
		showLoadingDialog("正在提交...");
		// The request always goes to the base URL. The endpoint constant is passed to
		// RequestParams.buildParams with the payload instead of being used as the URL.
		String url = RequestUrl.URL_BASE;
		JSONObject data = getUserSignature(signature);
		final JSONObject jsonRequest = RequestParams.buildParams(this, RequestUrl.URL_USER_SIGNATURE, data);
		final JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dismissLoadingDialog();
				DLog.d("DEBUG", "response = " + response.toString());
				// Generic types are erased at runtime, so Gson is handed a type built from
				// ResponseObject and UserObject to parse into ResponseObject<UserObject>.
				ParentType type = new ParentType(ResponseObject.class, UserObject.class);
				ResponseObject<UserObject> resp = new Gson().fromJson(response.toString(), type.getType());
				// Only result 10000 is handled as success; every other value goes to handleError.
				if (resp.result == 10000) {
					// Signature and description both receive the same text, so anything that reads
					// either field sees the update.
					loginUserObject.setSignature(signature);
					loginUserObject.setUserDesc(signature);
					WorkApp.setLoginUserObject(loginUserObject);
					// The change is announced with the update_userinfo intent action for any
					// registered receiver.
					sendBroadcast(new Intent("intent.action.update_userinfo"));
					setResult(RESULT_OK);
					finish();
				} else {
					// Failures reported by the server are wrapped in a plain VolleyError carrying
					// resultDesc. handleError matches none of its typed branches for it and shows
					// that text.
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
	 * If put throws, the stack trace is printed and the object built so far is returned.
	 */
	private JSONObject getUserSignature(String signature) {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put("signature", signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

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
}
