/*
 * Shows a single-wheel picker over a list of KeyValueModel items passed in through the arguments,
 * and returns the chosen item to an OnDialogButtonClickListener. newInstance stores the title and
 * the list, the list as a Serializable. onActivityCreated injects the views, reads both values
 * back and binds the list to the wheel. Confirm reports the item at the wheel's current index and
 * then dismisses; cancel only dismisses.
 */
package com.calrenia.xiabanyue.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.view.where.ArrayWheelAdapter;
import com.calrenia.xiabanyue.view.where.WheelView;
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择（key,value）对的弹出框
 */
public class KeyValueDialogFragment extends DialogFragment {

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;

	@ViewInject(R.id.wheel_view)
	private WheelView wheelView;

	private ArrayWheelAdapter<KeyValueModel> wheelAdapter;

	private OnDialogButtonClickListener onDialogButtonClickListener;

	public static KeyValueDialogFragment newInstance(String title, ArrayList<KeyValueModel> list) {
		KeyValueDialogFragment f = new KeyValueDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		// ArrayList is Serializable, so it can go into the Bundle as is; onActivityCreated casts
		// it back under the same key.
		args.putSerializable("list", list);
		f.setArguments(args);
		return f;
	}

	public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
		this.onDialogButtonClickListener = onDialogButtonClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dialog_key_and_value, container, false);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Injection happens here rather than in onCreateView, so the view fields are null before
		// this point.
		ViewUtils.inject(this, getView());
		tvTitle.setText(getArguments().getString("title"));
		wheelAdapter = new ArrayWheelAdapter<KeyValueModel>(getActivity());
		// The unchecked cast matches what newInstance stored under "list".
		wheelAdapter.setDatas((List<KeyValueModel>) getArguments().getSerializable("list"));
		wheelView.setViewAdapter(wheelAdapter);
	}

	@OnClick(R.id.tv_cancle)
	public void clickCancel(View view) {
		dismiss();
	}

	@OnClick(R.id.tv_sure)
	public void clickSure(View view) {
		// Unlike the other pickers here, the item is read and reported before dismiss; with no
		// listener the dialog only closes.
		if (onDialogButtonClickListener != null) {
			KeyValueModel kvm = wheelAdapter.getDatas().get(wheelView.getCurrentItem());
			onDialogButtonClickListener.onClickSure(kvm);
		}
		dismiss();
	}

}
