/*
 * Keeps FiltrateDialog's three toggles consistent and saves the home and factory states. Checking
 * either of them clears "all", and "all" is turned back on when both are off.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ConfigApi;
import com.lidroid.xutils.util.LogUtils;

// filtrate home and factory status update
class FiltrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	final FiltrateDialog dialog;
	final ToggleButton factoryToggle;
	final ToggleButton homeToggle;
	final ToggleButton allToggle;

	FiltrateToggleListener(FiltrateDialog dialog, ToggleButton factory,
			ToggleButton home, ToggleButton all) {
		this.dialog = dialog;
		this.factoryToggle = factory;
		this.homeToggle = home;
		this.allToggle = all;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		dialog.changed = true;
		switch (buttonView.getId()) {
		case R.id.filtrate_all:
			LogUtils.d("1 clicked, isChecked:" + isChecked);
			// Each toggle that was checked fires this listener again when cleared, which saves "2"
			// for it.
			if (isChecked) {
				factoryToggle.setChecked(false);
				homeToggle.setChecked(false);
			} else {
				// Unchecking "all" while both others are off turns it straight back on, so all
				// three are never left off.
				if (!factoryToggle.isChecked() && !homeToggle.isChecked()) {
					allToggle.setChecked(true);
				}
			}
			break;
		case R.id.filtrate_factory:
			LogUtils.d("2 clicked, isChecked:" + isChecked);

			dialog.factoryConfig.setKey("filtrate_factory");
			// "0" stores the filter as on and "2" as off, the values FiltrateDialog reads back.
			dialog.factoryConfig.setValue(isChecked ? "0" : "2");
			ConfigApi.getInstance().saveConfig(dialog.factoryConfig);

			if (isChecked) {
				allToggle.setChecked(false);
			} else {
				// With home also off, nothing is filtered, so "all" is rechecked.
				if (!homeToggle.isChecked()) {
					allToggle.setChecked(true);
				}
			}
			break;
		case R.id.filtrate_home:
			LogUtils.d("3 clicked, isChecked:" + isChecked);

			dialog.homeConfig.setKey("filtrate_home");
			dialog.homeConfig.setValue(isChecked ? "0" : "2");
			ConfigApi.getInstance().saveConfig(dialog.homeConfig);

			if (isChecked) {
				allToggle.setChecked(false);
			} else {
				// This mirrors the factory case: with factory also off, "all" is rechecked.
				if (!factoryToggle.isChecked()) {
					allToggle.setChecked(true);
				}
			}
			break;
		}
	}
}
