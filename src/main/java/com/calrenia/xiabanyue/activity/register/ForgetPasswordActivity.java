/*
 * Reuses the registration screen to reset a password. It inherits the phone, verification and
 * password fields and the verification message id from RegisterActivity, relabels the screen, and
 * hides the third-party login and user-agreement views. The toolbar's actions are replaced by one
 * OK button that runs this class's submit. The body is built by the inherited getRegisterParams
 * and posted to /user/fogetpassword; on result 10000 the server's message is toasted and the
 * screen closes.
 */
package com.calrenia.xiabanyue.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.RegisterResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;

import org.json.JSONObject;

public class ForgetPasswordActivity extends RegisterActivity{
    @ViewInject(R.id.third_login_view)
    private View thirdLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionbar.setLabel(R.string.title_forget_password);
        // Clearing first leaves the new OK button as the only toolbar action.
        actionbar.removeAllActions();
        actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));

        thirdLoginView.setVisibility(View.GONE);
        tvPasswordTitle.setText("新密码");
        tvUserAgreement.setVisibility(View.GONE);
        tvUserAgreementLabel.setVisibility(View.GONE);
    }

    /**
     * Checks phone, then verification code, then password, with the same toast for each empty
     * field; values are not trimmed, so a field holding only spaces passes.
     */
    public void submit() {
        String phone = etPhone.getText().toString();
        String verification = etVerification.getText().toString();
        String password = etPassword.getText().toString();

        DLog.d("DEBUG", "phone = " + phone);
        DLog.d("DEBUG", "verification = " + verification);
        // verificationMsgId comes from the parent class and is passed on without any check here.
        DLog.d("DEBUG", "verificationMsgId = " + verificationMsgId);

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请完善必填内容后再尝试");
        } else if (TextUtils.isEmpty(verification)) {
            ToastUtil.showToast(this, "请完善必填内容后再尝试");
        } else {
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(this, "请完善必填内容后再尝试");
            } else {
                forgetPassword(phone, password, verification, verificationMsgId);
            }
        }
    }

    private void forgetPassword(String mobile, String password, String verificationCode, String verificationMsgId) {
        showLoadingDialog("正在修改密码...");

        String url = RequestUrl.URL_BASE;
        // The registration payload builder is reused, so the same fields are sent and only the
        // endpoint path differs.
        JSONObject data = getRegisterParams(mobile, password, verificationCode, verificationMsgId);
        JSONObject jsonRequest = RequestParams.buildParams(this, "/user/fogetpassword", data);

        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();

                        DLog.d("DEBUG", "response = " + response.toString());

                        ParentType type = new ParentType(ResponseObject.class, RegisterResp.class);
                        ResponseObject<RegisterResp> resp = (ResponseObject<RegisterResp>) new Gson().fromJson(response.toString(), type.getType());
                        // On success the server's resultDesc is shown and the activity finishes;
                        // any other code reaches handleError as a VolleyError carrying resultDesc.
                        if (resp.result == 10000) {
                            ToastUtil.showToast(ForgetPasswordActivity.this, resp.resultDesc);
                            finish();
                        } else {
                            VolleyError volleyError = new VolleyError(resp.resultDesc);
                            handleError(volleyError);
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
}
