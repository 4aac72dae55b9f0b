/*
 * Base activity whose onCreate inflates the subclass layout from getCotentView and nests it in the
 * return_main frame of activity_return. It then injects views, runs initData before initView, and
 * registers itself with ActivityManager. It also manages one reusable loading dialog and reports
 * resume and pause to MobclickAgent.
 */
package com.calrenia.xiabanyue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog2;
import com.peace.help.ViewHelp;
import com.umeng.analytics.MobclickAgent;

/**
 * 使用ioc 基本的父类
 */
public abstract class BaseActivity extends FragmentActivity {

	private MessageDialog2 dialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call goes through the overridden setContentView below, so every subclass layout
		// ends up inside the shared frame.
		setContentView(View.inflate(this, getCotentView(), null));
		// Injection comes before initData and initView so subclasses can use their annotated
		// fields in those methods.
		ViewHelp.inject(this); // View注入所有控件
		initData();
		initView();
		ActivityManager.addActivity(this);
	}

	protected abstract int getCotentView();

	@Override
	public void setContentView(View view) {
		View returnView = View.inflate(this, R.layout.activity_return, null);
		FrameLayout layout = (FrameLayout) returnView
				.findViewById(R.id.return_main);
		layout.addView(view);
		super.setContentView(returnView);
	}

	protected void initView() {
	};

	protected void initData() {
	};

	/**
	 * 显示loading dialog.
	 * 
	 * @param msg
	 *            提示信息
	 */
	public void showLoadingDialog(String msg) {
		if (dialogFragment == null) {
			dialogFragment = MessageDialog2.newInstance();
		}
		// Show runs only when the dialog is not already added, so repeated calls while it is
		// showing keep the first message.
		if (!dialogFragment.isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("msg", msg);
			dialogFragment.setArguments(bundle);
			dialogFragment.show(getSupportFragmentManager(), "dialog");
		}
	}

	/**
	 * 隐藏loading dialog.
	 */
	public void dismissLoadingDialog() {
		// The dialog is dismissed only when it is added and resumed, and the field is then cleared
		// so the next show builds a fresh dialog.
		if (dialogFragment != null && dialogFragment.isAdded()
				&& dialogFragment.isResumed()) {
			dialogFragment.dismiss();
			dialogFragment = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
