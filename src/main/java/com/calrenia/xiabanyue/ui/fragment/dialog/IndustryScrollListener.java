/*
 * Keeps the industry dialog's child wheel in step with its parent: when a parent scroll ends, it
 * loads that parent's sub-industries, working through the dialog's package-visible fields.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.ui.view.wheel.WheelScrollListener;

class IndustryScrollListener implements WheelScrollListener {

    final IndustryPickerDialog outer;

    IndustryScrollListener(IndustryPickerDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollStarted() {
    }

    // Refill the child wheel with the sub-industries of the selected parent
    @Override
    public void onScrollFinished() {
        // The position reached after the scroll indexes the parent list, and the adapter is set
        // again so the child wheel takes up the replaced list.
        int parentIndex = outer.parentWheel.getCurrentItem();
        IndustryModel parentItem = outer.parentAdapter.getData().get(parentIndex);
        outer.childAdapter.setData(parentItem.childList);
        outer.childWheel.setViewAdapter(outer.childAdapter);
    }
}
