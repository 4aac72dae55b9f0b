package com.calrenia.xiabanyue.view.where;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/** Wheel items count */
	int getItemsCount();
	int getMaximumLength();

	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
    String getItem(int index);
}
