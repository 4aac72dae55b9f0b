/*
 * Lets the user pick one report reason from a list and submit it against the user code that came
 * in the launching intent. initView fills the list from KeyValueUtils.getReportList. onItemClick
 * keeps a single checked item in lastClickItem, and the text action in the action bar sends that
 * item's key through sendReport. A success response shows the server message and closes the
 * screen, while transport errors and non-success results are shown as a toast by handleError.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.KeyValueUtils;
import com.calrenia.xiabanyue.utils.ToastUtil;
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

public class ReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.mylistview)
	private ListView listview;

	private ReportListAdatper mAdapter;
	private String userCode;
	/**
	 * Holds the item whose check mark is on. It stays null until the first tap, so until then the
	 * send action does nothing.
	 */
	private KeyValueModel lastClickItem;

	@Override
	protected int getCotentView() {
		return R.layout.activity_report_list;
	}

	@Override
	protected void initView() {
		// Read once here and sent as friendCode in every report made from this screen.
		userCode = this.getIntent().getStringExtra(IntentCom.Intent_USER_CODE);
		actionbar.setLabel(R.string.title_report);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_send, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no reason chosen, no request is made and no message is shown.
				if (lastClickItem != null) {
					sendReport(userCode, lastClickItem.key);
				}
			}
		}));

		mAdapter = new ReportListAdatper(this, KeyValueUtils.getReportList());
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	/**
	 * Shows a loading dialog and posts the body from getParams to the base URL, with the
	 * "/usercenter/reported" path wrapped in by RequestParams.buildParams. Both callbacks dismiss
	 * the dialog before handling the outcome.
	 */
	private void sendReport(String friendCode, int reportType) {
		showLoadingDialog("正在提交...");
		String url = RequestUrl.URL_BASE;
		JSONObject jsonData = getParams(friendCode, reportType);
		JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/reported", jsonData);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dismissLoadingDialog();
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, String.class);
				ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());
				// Only result 10000 is treated as success. Any other value has its resultDesc
				// wrapped in a plain VolleyError, so handleError reaches its last branch and
				// toasts that text.
				if (resp.result == 10000) {
					ToastUtil.showToast(ReportListActivity.this, resp.resultDesc);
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
	 * The object is created before any put, so if put throws, the partly filled object is returned
	 * rather than null.
	 */
	private JSONObject getParams(String friendCode, int reportType) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("friendCode", friendCode);
			params.put("report_type", reportType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Maps each Volley error subclass to a string resource. Any other error, including a wrapped
	 * server result, shows error.getMessage().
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unchecks the previous choice before checking the new one, so at most one item is ever
		// checked, and tapping the same item again leaves it checked. notifyDataSetChanged then
		// redraws the marks.
		KeyValueModel keyValueModel = (KeyValueModel) parent.getItemAtPosition(position);
		if (lastClickItem != null) {
			lastClickItem.setChecked(false);
		}
		keyValueModel.setChecked(true);
		lastClickItem = keyValueModel;
		mAdapter.notifyDataSetChanged();
	}
}
