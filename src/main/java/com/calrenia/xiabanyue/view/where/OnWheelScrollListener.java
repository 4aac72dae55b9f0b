package com.calrenia.xiabanyue.view.where;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel is scrolled when user rotates it with mouse or on finger
 * under wheel. When wheel position is changed than it becomes stable
 * the onScrollingStarted/onScrollingFinished will be called consistently
 * @see OnWheelChangedListener
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 */
	void onScrollingStarted();
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 */
	void onScrollingFinished();
}
