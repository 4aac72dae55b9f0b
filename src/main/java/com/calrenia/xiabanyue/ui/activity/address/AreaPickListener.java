package com.calrenia.xiabanyue.ui.activity.address;

import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;

class AreaPickListener implements CityPickerDialog.CitySelectListener {
	final AddressEditActivity activity;

	AreaPickListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCitySelected(CityModel parent, CityModel child) {
		// The picked area becomes the prefix that confirm puts before the typed detail.
		activity.prefix = parent.value + child.value;
		activity.areaView.setText(activity.prefix);
		// Detail typed before the area now counts too.
		activity.confirmView.setEnabled(activity.detailEdit.length() > 0);
	}
}
