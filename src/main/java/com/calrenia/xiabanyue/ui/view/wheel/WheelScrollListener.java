/*
 * Start comes with a drag's first row step, and finish comes on its release or cancel.
 */
package com.calrenia.xiabanyue.ui.view.wheel;

/**
 * Called when the user starts and stops turning a wheel.
 */
public interface WheelScrollListener {
	void onScrollStarted();

	void onScrollFinished();
}
