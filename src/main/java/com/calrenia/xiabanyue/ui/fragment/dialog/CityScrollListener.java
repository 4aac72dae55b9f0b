/*
 * Keeps the city dialog's child wheel in step with its parent wheel: when a scroll ends, it loads
 * the sub-cities of the parent now selected, working through the dialog's package-visible fields.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.ui.view.wheel.WheelScrollListener;

class CityScrollListener implements WheelScrollListener {

    final CityPickerDialog outer;

    CityScrollListener(CityPickerDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollStarted() {
    }

    // Refill the child wheel with the sub-cities of the selected parent
    @Override
    public void onScrollFinished() {
        // The position reached after the scroll indexes the parent list, and setting the adapter
        // again makes the child wheel take up the new list.
        int parentIndex = outer.parentWheel.getCurrentItem();
        CityModel parentItem = outer.parentAdapter.getData().get(parentIndex);
        outer.childAdapter.setData(parentItem.childList);
        outer.childWheel.setViewAdapter(outer.childAdapter);
    }
}
