package com.calrenia.xiabanyue.view.where;

import com.calrenia.xiabanyue.ui.view.wheel.WheelView;

/**
 * Wheel item click interface
 *
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
