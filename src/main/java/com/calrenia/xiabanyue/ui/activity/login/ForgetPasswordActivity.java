/*
 * Reuses the registration form to reset a password. It fills in the phone number passed from the
 * login screen, relabels the form and replaces the submit listener with
 * ResetPasswordClickListener. A 6005 reply shows the server's text and closes the screen; a 1002
 * reply shows the error.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends RegisterActivity {

	@Override
	protected void initData() {
		super.initData();
		
		String phoneNumber = getIntent().getStringExtra("number");
		// A missing or empty "number" extra leaves the phone field blank for the user to fill in.
		if(null != phoneNumber && !phoneNumber.equals("")){
			phoneInput.setText(phoneNumber);
		}
		
		TextView title = (TextView)findViewById(R.id.title);
    	title.setText("忘记密码");
    	
    	passwordInput.setHint("新密码   6-20位字母和数字");
    	registerButton.setText("完成");
    	// Overrides the listener RegisterActivity set, so this button resets the password instead
    	// of registering.
    	registerButton.setOnClickListener(new ResetPasswordClickListener(this));
    	
    	findViewById(R.id.userProtocolLayout).setVisibility(View.GONE);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		LogUtils.d("what:" + msg.what);
		
		switch (msg.what) {
		
			case 6005:
				dismissLoadingDialog();
				// For 6005 the object is a ResponseObject, and its resultDesc is shown as the
				// toast text.
				ResponseObject resp = (ResponseObject) msg.obj;
				Toast.makeText(ForgetPasswordActivity.this, resp.resultDesc, Toast.LENGTH_SHORT).show();
				finish();
				break;
	
			case 1002:
				dismissLoadingDialog();
				handleError((VolleyError)msg.obj);
				break;
		}
	}

}
