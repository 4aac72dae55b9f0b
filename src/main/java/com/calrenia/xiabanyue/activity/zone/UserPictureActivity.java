/*
 * Hosts one user's photo list. The user code comes from the "userCode" intent extra on first
 * launch, or from the saved state afterwards. The action-bar title depends on whether that code is
 * the logged-in user's. The code is handed to a UserPictureFragment under the same "userCode" key.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.peace.utils.view.annotation.ViewInject;

public class UserPictureActivity extends BaseActivity {
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	private UserObject loginUserObject;
	private String userCode;
	
	@Override
	protected int getCotentView() {
		return R.layout.activity_user_picture;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the launching intent is not re-read; the code saved in onSaveInstanceState
		// is used instead.
		if(savedInstanceState == null){
			userCode = getIntent().getStringExtra("userCode");
		}else{
			userCode = savedInstanceState.getString("userCode");
		}
		loginUserObject = WorkApp.getLoginUserObject();
		
		//根据是否为当前用户,设置不同的标题.
		if(isCurrentUser(loginUserObject)){
			actionbar.setLabel(R.string.slide_wodexiangce);
		}else{
			actionbar.setLabel("照片列表");
		}
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
		
		DLog.d("debug", "userCode = " + userCode);
		Bundle bundle = new Bundle();
		bundle.putString("userCode", userCode);
		
		UserPictureFragment userPictureFragment = new UserPictureFragment();
		userPictureFragment.setArguments(bundle);
		//转换
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Runs on every onCreate, including recreation, so a new fragment with fresh arguments
		// replaces any instance the manager restored into the same container.
		transaction.replace(R.id.content, userPictureFragment);
		transaction.commit();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userCode", userCode);
	}

	/**
	 * Compares the stored userCode with the login user's code; two null codes count as equal.
	 */
	private boolean isCurrentUser(UserObject userObject) {
		return TextUtils.equals(userCode,loginUserObject.getUserCode());
	}
	
}
