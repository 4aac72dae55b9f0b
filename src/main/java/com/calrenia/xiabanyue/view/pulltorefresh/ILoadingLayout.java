/*
 * Declares setters for a loading layout's last-updated, pull, release and refreshing labels, its
 * loading drawable and its text typeface.
 */
package com.calrenia.xiabanyue.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置文字字体
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface);
}
