/*
 * Called by WheelView's setCurrentItem only when the index really changes, with the previous and
 * the new index.
 */
package com.calrenia.xiabanyue.ui.view.wheel;

/**
 * Called whenever the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
