/*
 * Shows the account's bound phone number with its middle masked, and offers a back button and a
 * button to change the number.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.BaseActivity;

/**
 * 绑定手机号码之后的页面
 */
public class PhoneBindedActivity extends BaseActivity {
	private TextView phoneText;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_phone_binded;
	}

	@Override
	protected void initData() {
		super.initData();
		
		phoneText = (TextView)findViewById(R.id.phoneText);

		String phone = WorkApp.getCurrentUser().getMobile();
		// A null or empty number leaves phoneText as the layout set it.
		if(null != phone && !phone.equals("")){
		    // Keeps the first four characters and everything from index 10 onward, with six
		    // asterisks between; "13800000000" shows as "1380******0".
		    String prefix = phone.substring(0, 4);
		    String suffix = phone.substring(10, phone.length());
		    String mask = "******";
		    
            phoneText.setText(prefix + mask + suffix);
		}
		
		findViewById(R.id.backButton).setOnClickListener(new PhoneBindedBackListener(this));
		findViewById(R.id.changeButton).setOnClickListener(new ChangePhoneClickListener(this));
	}

}
