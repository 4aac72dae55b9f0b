/*
 * Lets the user type feedback of up to 200 characters and post it to the server. onCreate caps the
 * input length and registers this activity as text watcher, so a counter label tracks the length.
 * The action bar's confirm action rejects empty text and otherwise calls feedback. feedback shows
 * a loading dialog, wraps the text in a JSON body and sends a POST through RequestManager; both
 * response paths dismiss the dialog before acting. Server-side rejections and transport failures
 * both end in handleError, which turns them into a toast.
 */
package com.calrenia.xiabanyue.activity.set;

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

public class FeedBackActivity extends BaseActivity implements TextWatcher{
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.edit_content)
	private EditText editContent;
	@ViewInject(R.id.tv_count)
	private TextView tvCount;
	private String hint;
	private String text;
	/**
	 * Shared by the input filter and the counter label, so the shown maximum matches the enforced
	 * one.
	 */
	private int maxLength = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// editContent is used right after this call, so the injected view must already be set once
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		
		// The filter truncates typed or pasted input beyond maxLength, keeping the counter between
		// 0/200 and 200/200.
		editContent.setFilters(new InputFilter [] {new InputFilter.LengthFilter(maxLength)});
		// The listener is attached before setText below, so setting the initial text also fires
		// afterTextChanged and fills in the counter.
		editContent.addTextChangedListener(this);
		editContent.setHint(hint);
		editContent.setText(text);
		// Places the cursor after the last character.
		editContent.setSelection(editContent.length());
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_feed_back);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_ok, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = editContent.getText().toString();
				// isEmpty catches only null or zero length; text made of spaces alone is still
				// submitted.
				if(!TextUtils.isEmpty(content))
				{
					feedback(content);
				}else
				{
					ToastUtil.showToast(FeedBackActivity.this,"请输入反馈内容");
				}
			}
		}));
	}
	
	private void updateTextCount()
	{
		// For example, 37 characters give the label "37/200".
		tvCount.setText(editContent.length() + "/" + maxLength);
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
	
	/**
	 * Wraps the text as the single field content; if put throws, the empty object created first is
	 * returned, not null.
	 */
	private JSONObject getParams(String content) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
	
	/**
	 * Known Volley error types map to localized string resources. Any other error shows its own
	 * message, which for a server-side rejection is the resultDesc passed in from feedback.
	 */
	public void handleError(VolleyError error) {
		String errorMsg;
		if (error instanceof NetworkError) {
			errorMsg = this.getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			errorMsg = this.getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			errorMsg = this.getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			errorMsg = this.getResources().getString(R.string.error_timeout);
		} else { 
			errorMsg = error.getMessage();
		}
		
		ToastUtil.showToast(this, errorMsg);
	}
	
	private void feedback(String content)
	{
		showLoadingDialog("正在提交...");
		String url = RequestUrl.URL_BASE;
		JSONObject data = getParams(content);
		// The body comes from RequestParams.buildParams with the suggestion path, while the
		// request itself always targets URL_BASE.
		JSONObject jsonRequest = RequestParams.buildParams(this, "/common/suggestion", data);

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Dismissed first, so the dialog closes whatever the outcome below.
				dismissLoadingDialog();
				DLog.d("DEBUG", "response = " + response.toString());
				
				// ParentType supplies the generic type ResponseObject<String> so Gson can fill the
				// result fields.
				ParentType parentType = new ParentType(ResponseObject.class, String.class);
				ResponseObject<String> rsp = new Gson().fromJson(response.toString(), parentType.getType());
				// Only a result of 10000 counts as success, and the screen then closes.
				if(rsp.result == 10000)
				{
					ToastUtil.showToast(FeedBackActivity.this, "提交成功！");
					finish();
				}else
				{
					// A plain VolleyError matches none of the typed branches in handleError, so
					// resultDesc is shown as it is.
					handleError(new VolleyError(rsp.resultDesc));
				}
			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures also close the dialog before the error toast.
				dismissLoadingDialog();
				handleError(error);
			}
		};

		// The JSON body is sent as a POST; one of the two listeners runs when it completes.
		JsonRequest<JSONObject> feedBackRequest = new JsonObjectRequest(Method.POST, url, jsonRequest, listener, errorListener);
		RequestManager.addRequest(feedBackRequest, this);

	}

}
