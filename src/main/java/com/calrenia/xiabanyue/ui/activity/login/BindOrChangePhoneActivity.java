/*
 * Reuses the registration form to bind a phone number to the account or to replace it, chosen by
 * the "start_mode" extra. initData reshapes the inherited layout for the chosen mode and hands the
 * submit button to BindPhoneClickListener. That listener posts its request to the inherited
 * handler, and handleMessage then closes the screen on success or shows the error.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;

/**
 * 绑定或更换手机号码
 */
public class BindOrChangePhoneActivity extends RegisterActivity {

	public static int MODE_BIND = 0;
	public static int MODE_CHANGE = 1;
	int mode = MODE_BIND;
	
	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		// Any value other than MODE_CHANGE, including a missing extra, leaves the field at
		// MODE_BIND.
		int mode = intent.getIntExtra("start_mode", MODE_BIND);
		
		if(mode == MODE_CHANGE) {
			this.mode = MODE_CHANGE;
		}
		
		TextView mTitle = (TextView)findViewById(R.id.title);
		mTitle.setText(this.mode == MODE_CHANGE ? "更换手机号" : "绑定手机号");
		
		registerButton.setText(this.mode == MODE_CHANGE ? "更换" : "确定");
		
		findViewById(R.id.userProtocolLayout).setVisibility(View.GONE);
		
		TextView bindTip = (TextView)findViewById(R.id.bindTip);
		
		if(this.mode == MODE_BIND) {
			bindTip.setText("绑定成功后可以用手机号和新密码登录");
		} else if(this.mode == MODE_CHANGE) {
			// Changing the number sends only phone and code, so the password field is hidden;
			// binding keeps it because the request also carries a password.
			passwordInput.setVisibility(View.GONE);
			bindTip.setText("下次登录可以用新手机登录");
		}
		
		findViewById(R.id.bindTipLayout).setVisibility(View.VISIBLE);
		
		// Replaces the listener RegisterActivity set, so this button no longer starts a
		// registration.
		registerButton.setOnClickListener(new BindPhoneClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// 1001 marks a successful update and 1002 carries a VolleyError; other codes, such as the
		// code-sent and countdown messages, are handled by the RegisterActivity call above.
		switch(msg.what) {
			case 1001:
				dismissLoadingDialog();
				Toast.makeText(BindOrChangePhoneActivity.this, R.string.update_phone_success, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1002:
				dismissLoadingDialog(); 
				handleError((VolleyError)msg.obj);
				break;
		}
	}

}
