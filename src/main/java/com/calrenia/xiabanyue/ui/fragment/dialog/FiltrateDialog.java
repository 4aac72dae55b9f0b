/*
 * Filter dialog with a sex choice and home/factory toggles, stored in ConfigApi under
 * "filtrate_sex", "filtrate_home" and "filtrate_factory". onActivityCreated wires the buttons and
 * restores both groups from config. The listener classes save each change as it happens and raise
 * the shared changed flag. On OK, FiltrateSureListener calls filterListener only when changed is
 * set. The fields are package-private because those classes read and write them.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ConfigApi;
import com.calrenia.xiabanyue.model.ConfigModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FiltrateDialog extends DialogFragment {

	@ViewInject(R.id.btn_cancel)
	private Button cancelButton;

	@ViewInject(R.id.ok)
	private Button sureButton;

	private Activity activity;

	/**
	 * The toggle listener sets key and value on these instances before saving them.
	 */
	ConfigModel homeConfig = null;
	ConfigModel factoryConfig = null;

	// 过滤条件是否发生变化
	boolean changed = false;

	ConfigModel sexConfig = null;

	SelectCallback filterListener = null;

	public FiltrateDialog() {
		super();
	}

	public static FiltrateDialog newInstance() {
		FiltrateDialog dialog = new FiltrateDialog();
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_filtrate, container,
				false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set the listener for sure button and cancel button
		sureButton.setOnClickListener(new FiltrateSureListener(this));
		cancelButton.setOnClickListener(new FiltrateCancelListener(this));

		View view = getView();

		updateFiltrateSexStatus(view);
		updateFiltrateFactoryStatus(view);
	}

	private void updateFiltrateFactoryStatus(View view) {
		// A missing entry becomes an empty ConfigModel, so the toggle listener always has an
		// object to fill and save.
		homeConfig = ConfigApi.getInstance().getConfig("filtrate_home");
		if (homeConfig != null) {
			LogUtils.d("key = " + homeConfig.getKey() + "value = "
					+ homeConfig.getValue());
		}

		if (homeConfig == null) {
			LogUtils.d("homeConfigModel = " + homeConfig);
			homeConfig = new ConfigModel();
		}

		factoryConfig = ConfigApi.getInstance().getConfig("filtrate_factory");
		if (factoryConfig != null) {
			LogUtils.d("key = " + factoryConfig.getKey() + "value = "
					+ factoryConfig.getValue());
		}

		if (factoryConfig == null) {
			LogUtils.d("factoryConfigModel = " + factoryConfig);
			factoryConfig = new ConfigModel();
		}

		ToggleButton factory, home, all;
		factory = (ToggleButton) view.findViewById(R.id.filtrate_factory);
		home = (ToggleButton) view.findViewById(R.id.filtrate_home);
		all = (ToggleButton) view.findViewById(R.id.filtrate_all);

		// only factory filtrate
		if (TextUtils.equals(factoryConfig.getValue(), "0")) {
			factory.setChecked(true);
		} else {
			factory.setChecked(false);
		}

		// only home filtrate
		if (TextUtils.equals(homeConfig.getValue(), "0")) {
			home.setChecked(true);
		} else {
			home.setChecked(false);
		}

		// all filtrate
		if (TextUtils.equals(factoryConfig.getValue(), "0")
				|| TextUtils.equals(homeConfig.getValue(), "0")) {
			all.setChecked(false);
		} else {
			all.setChecked(true);
		}

		// factory ToggleButton filter
		FiltrateToggleListener listener = new FiltrateToggleListener(this,
				factory,home,all);
		factory.setOnCheckedChangeListener(listener);

		// home ToggleButton filter
		home.setOnCheckedChangeListener(listener);

		// all ToggleButton filter
		all.setOnCheckedChangeListener(listener);
	}

	private void updateFiltrateSexStatus(View view) {
		sexConfig = ConfigApi.getInstance().getConfig("filtrate_sex");
		if (sexConfig != null) {
			LogUtils.d("key = " + sexConfig.getKey() + "value = "
					+ sexConfig.getValue());
		}
		if (sexConfig == null) {
			LogUtils.d("sexConfigModel = " + sexConfig);
			sexConfig = new ConfigModel();
		}

		RadioGroup group = (RadioGroup) view
				.findViewById(R.id.filtrate_sex_radiogroup);
		group.setOnCheckedChangeListener(new FiltrateSexListener(this));

		// filtrate sex status init
		if (TextUtils.equals(sexConfig.getValue(), "0")) {
			((RadioButton) view.findViewById(R.id.male)).setChecked(true);
		} else if (TextUtils.equals(sexConfig.getValue(), "1")) {
			((RadioButton) view.findViewById(R.id.female)).setChecked(true);
		} else if (TextUtils.equals(sexConfig.getValue(), "2")) {
			((RadioButton) view.findViewById(R.id.all)).setChecked(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * FiltrateSureListener calls this on OK when a filter changed, passing null.
	 */
	public void setFilterListener(SelectCallback listener) {
		filterListener = listener;
	}
}
