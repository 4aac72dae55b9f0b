package com.calrenia.xiabanyue.view.pulltorefresh.internal;

import android.view.View;

/**
 * Gives access to both the public and the internal empty-view setter.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the <code>View</code>'s <code>setEmptyView(View)</code> method.
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls the <code>View</code>'s <code>setEmptyViewInternal(View)</code> method.
	 */
	public void setEmptyViewInternal(View emptyView);

}
