/*
 * Base fragment that inflates getCotentView into the container without attaching it, injects
 * views, and calls initView before returning the view. It also shows and hides one lazily created
 * loading dialog through the host activity's fragment manager.
 */
package com.calrenia.xiabanyue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog2;
import com.peace.help.ViewHelp;

public class BaseFragment extends Fragment {

	private MessageDialog2 dialogFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getCotentView(), container, false);
		ViewHelp.inject(this, view);
		initView();
		return view;
	}

	protected int getCotentView() {
		// With 0, inflate has no valid layout to load, so subclasses override this to return their
		// layout.
		return 0;
	};

	protected void initView() {

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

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
		// As in BaseActivity, arguments are replaced and show is called only when the dialog
		// is not already added.
		if (dialogFragment.isAdded()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("msg", msg);
		dialogFragment.setArguments(bundle);
		dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	/**
	 * 隐藏loading dialog.
	 */
	public void dismissLoadingDialog() {
		// Unlike BaseActivity, this dismisses whenever the dialog exists, without checking whether
		// it is added or resumed and without clearing the field.
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

}
