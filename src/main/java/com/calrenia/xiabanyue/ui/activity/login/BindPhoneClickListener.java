/*
 * Validates the phone and code fields of a BindOrChangePhoneActivity and sends the UserApi request
 * that matches its mode. It reads the activity's package-visible fields directly. The reply comes
 * back as a message on the activity's handler, where handleMessage turns it into a toast and
 * finish or into an error.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.util.KeyboardUtils;

class BindPhoneClickListener implements OnClickListener{

    private final BindOrChangePhoneActivity activity;

    BindPhoneClickListener(
            BindOrChangePhoneActivity changePhoneActivity) {
        activity = changePhoneActivity;
    }

    @Override
    public void onClick(View v) {
    	String phone = activity.phoneInput.getText().toString();
        String code = activity.codeInput.getText().toString();
        
        // Checks run in order, phone first and then code; the first empty one gets a toast and
        // takes focus, and no request is sent.
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(activity
                    , R.string.phone_number_empty
                    , Toast.LENGTH_SHORT).show();
            activity.phoneInput.requestFocus();
        } else if(TextUtils.isEmpty(code)){
            Toast.makeText(activity
                    , R.string.verification_code_empty
                    , Toast.LENGTH_SHORT).show();
            activity.codeInput.requestFocus();
        } else {
            // Reached only when both fields are filled; the keyboard is hidden before the request
            // goes out.
            KeyboardUtils.hideKeyboard(activity);
            
            if(activity.mode == BindOrChangePhoneActivity.MODE_BIND) {
                //绑定手机号码
            	String password = activity.passwordInput.getText().toString();
            	// The password is passed as typed, with no emptiness or format check in this
            	// listener.
            	UserApi.getInstance().saveMobilePassword(activity, phone, code, password, activity.handler); 
            } else if(activity.mode == BindOrChangePhoneActivity.MODE_CHANGE) {
                //修改手机号码
            	UserApi.getInstance().saveMobile(activity, phone, code, activity.handler);
            }
        }
    }
}
