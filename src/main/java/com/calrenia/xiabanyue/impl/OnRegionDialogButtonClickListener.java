/*
 * Confirm callback of RegionDialogFragment, given the selected parent entry and the selected child
 * entry.
 */
package com.calrenia.xiabanyue.impl;

import com.calrenia.xiabanyue.model.CityModel;

public interface OnRegionDialogButtonClickListener {

    void onClickSure(CityModel cityModel, CityModel areaModel);
}
