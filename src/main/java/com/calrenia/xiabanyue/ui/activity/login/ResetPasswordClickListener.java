/*
 * Checks the forget-password form and, once phone, code and password are all filled in, shows a
 * loading dialog and sends a reset request through AccountApi, whose result goes to the activity's
 * handler.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calrenia.xiabanyue.api.AccountApi;

class ResetPasswordClickListener implements  View.OnClickListener {
    final ForgetPasswordActivity activity;
    ResetPasswordClickListener(ForgetPasswordActivity activity){this.activity = activity;}
    @Override
    public void onClick(View view) {
        String phone = activity.phoneInput.getText().toString();
        String code = activity.codeInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        // Only emptiness is checked, and only the first empty field gets a toast; no format or
        // length check happens here.
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(activity, "请输入合法的手机号码", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(code)){
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(password)){
            Toast.makeText(activity, "请输入6-20位字母或数字", Toast.LENGTH_SHORT).show();
        }else{
            activity.showLoadingDialog("正在修改密码...");
            // Argument order is phone, new password, code, then the activity's verificationId.
            AccountApi.getInstance().resetPassword(phone, password, code, activity.verificationId, activity.handler);
        }
    }
}
