/*
 * Opens a CityPickerDialog and writes the chosen region into the apply form's regionText.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;

class VipApplyRegionListener implements View.OnClickListener, CityPickerDialog.CitySelectListener {
	final VipApplyActivity activity;

	VipApplyRegionListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CityPickerDialog dialog = CityPickerDialog.newInstance();
		dialog.show(activity.getSupportFragmentManager(), "dialog");
		// The listener is attached after show(); show() only schedules the fragment transaction,
		// so the listener is in place before a pick can happen.
		dialog.setListener(this);
	}

	@Override
	public void onCitySelected(CityModel parent, CityModel child) {
		// The parent value and the child value are joined with no separator, so "A" and "B" give
		// "AB".
		activity.regionText.setText(parent.value + child.value);
	}
}
