/*
 * Shows a dialog with the user's invitation code and the number of people invited, loaded from the
 * server when the dialog starts. It also has a button that closes the dialog and opens a share.
 * loadInviteCode posts through RequestManager with the fragment as tag, so onDestroy can cancel
 * it. A successful result fills the two text views, while a failed result and a Volley error both
 * end in handleError, which turns the error into a toast.
 */
package com.calrenia.xiabanyue.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.open.UmengShareServer;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetInviteCodeResp;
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
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;

import org.json.JSONObject;

public class InviteFragment extends DialogFragment implements View.OnClickListener {

	@ViewInject(R.id.tv_invite_code)
	private TextView tvInviteCode;

	@ViewInject(R.id.tv_invite_count)
	private TextView tvInviteCount;

	public static InviteFragment newInstance() {
		InviteFragment f = new InviteFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_friend, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The fragment itself is the click listener; onClick acts only on btn_invite.
		getView().findViewById(R.id.btn_invite).setOnClickListener(this);

		loadInviteCode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the invite code request, queued with this fragment as its tag in addRequest.
		RequestManager.cancelAll(this);
	}

	/**
	 * Passes a fixed title, text and link to UmengShareServer and starts the share.
	 */
	private void share() {
		String title = "史上最火的工友社交神器！";
		String content = "喜欢就上， 下班就约，下班不再无聊！";
		String imgUrl = "";// 分享图标
		String linkUrl = "http://www.app.example";// 分享链接
		UmengShareServer uss = new UmengShareServer(getActivity());
		uss.setShareContent(title, content, imgUrl, linkUrl);
		uss.share();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:
			dismiss();
			share();
			break;
		default:
			break;
		}
	}

	private void loadInviteCode() {
		String url = RequestUrl.URL_BASE;
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(), "/usercenter/getinvitation", null);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseObject.class, GetInviteCodeResp.class);
				ResponseObject<GetInviteCodeResp> resp = new Gson().fromJson(response.toString(), type.getType());
				if (resp.result == 10000) {
					// String.valueOf turns the code into text, and the count is placed inside a
					// fixed sentence.
					tvInviteCode.setText(String.valueOf(resp.data.getInvitationCode()));
					tvInviteCount.setText("您已成功邀请" + resp.data.getInvitationCount() + "人");
				} else {
					// A failed result is wrapped in a plain VolleyError. That falls through to
					// handleError's last branch, which shows resultDesc as it is.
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
	 * 提示用户做相应的操作
	 * @param error
	 */
	private void handleError(VolleyError error) {
		String msg = null;
		// Each Volley error subtype maps to a fixed string resource. NoConnectionError extends
		// NetworkError, so it gets the network message. Anything else shows its own message.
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
		ToastUtils.showToast(getActivity(), msg);
	}
}
