/*
 * Saves the sex filter to ConfigApi whenever a FiltrateDialog radio button is checked. Male,
 * female and all are stored as "0", "1" and "2" under "filtrate_sex", and the dialog is marked
 * changed.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.widget.RadioGroup;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ConfigApi;

// filtrate sex status update
class FiltrateSexListener implements RadioGroup.OnCheckedChangeListener {

	final FiltrateDialog dialog;

	FiltrateSexListener(FiltrateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// This is set before the switch, so even an unmatched id marks the dialog changed.
		dialog.changed = true;
		switch (checkedId) {
		case R.id.male:
			// The key is set each time because sexConfig may be a fresh ConfigModel with nothing
			// stored.
			dialog.sexConfig.setKey("filtrate_sex");
			dialog.sexConfig.setValue("0");
			ConfigApi.getInstance().saveConfig(dialog.sexConfig);
			break;
		case R.id.female:
			dialog.sexConfig.setKey("filtrate_sex");
			dialog.sexConfig.setValue("1");
			ConfigApi.getInstance().saveConfig(dialog.sexConfig);
			break;
		case R.id.all:
			dialog.sexConfig.setKey("filtrate_sex");
			dialog.sexConfig.setValue("2");
			ConfigApi.getInstance().saveConfig(dialog.sexConfig);
			break;
		}
	}
}
