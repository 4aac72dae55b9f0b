/*
 * Base for fragments that want the same handler-driven messages as BaseActivity without the
 * handler holding the fragment strongly. onCreateView inflates getContentView, injects views,
 * creates a WeakHandler tagged with the host activity's class name and then calls initView.
 * Messages 1004 and 1005 sign out of RongImManager and ask the host, which must be a BaseActivity,
 * to show its relogin or error dialog.
 */
package com.calrenia.xiabanyue.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog2;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

/*
 * 使用WeakHandler处理Handler的内存泄漏问题
 */
public abstract class BaseFragment2 extends Fragment implements MessageHandlerCallback {

	public WeakHandler mHandler;

	private MessageDialog2 loadingDialog;

	protected abstract int getContentView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View getView = inflater.inflate(getContentView(), container, false);
		ViewUtils.inject(this, getView);

		// Created on every onCreateView, so a recreated view gets a fresh handler; the tag follows
		// the host activity, not the fragment.
		mHandler = new WeakHandler(this);
		mHandler.setTag(getActivity().getClass().getSimpleName());
		initView();
		return getView;
	}

	protected void initView() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) return;
		LogUtils.d("what:" + msg.what);

		switch (msg.what) {
		// Unlike BaseActivity, 1003 here only shows the toast and leaves any loading dialog open.
		case 1003:
			String msg2 = (String) msg.obj;
			ToastUtils.show(getActivity(), msg2);
			break;
		case 1004:
			RongImManager.getInstance().logout2();
			// The host must be a BaseActivity; when the fragment is detached the host is null and
			// no dialog is shown.
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) activity.showReloginDialog();
			break;
		case 1005:
			RongImManager.getInstance().logout2();
			BaseActivity activity2 = (BaseActivity) getActivity();
			if (activity2 != null) activity2.showErrorDialog();
			break;
		}
	}

	public void showLoadingDialog(String msg) {
		try {
			// Uses the host's fragment manager and the shared tag dialog, so this replaces any
			// dialog the activity is showing.
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			if (loadingDialog == null) {
				loadingDialog = MessageDialog2.newInstance();
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("msg", msg);
			loadingDialog.setArguments(bundle);
			loadingDialog.show(ft, "dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
