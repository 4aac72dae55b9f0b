/*
 * Sizes a filler "holder" view once, after the first global layout of the content view. It
 * measures the parent, action bar, tab strip and content. It then gives the holder whatever height
 * remains, so the page can scroll far enough to push the header away. It unregisters itself after
 * this single pass.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lidroid.xutils.util.LogUtils;

class HolderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ParallaxScrollFragment owner;
	final View parentView;
	final View actionBarView;
	final View headerView;
	final View tabView;
	final View contentView;
	final int extraOffset;
	final View holderView;

	HolderLayoutListener(ParallaxScrollFragment owner, View parentView,
			View actionBarView, View headerView, View tabView,
			View contentView, int extraOffset, View holderView) {
		this.owner = owner;

		this.parentView = parentView;
		this.actionBarView = actionBarView;
		this.headerView = headerView;
		this.tabView = tabView;
		this.contentView = contentView;
		this.extraOffset = extraOffset;
		this.holderView = holderView;
	}

	@Override
	public void onGlobalLayout() {
		int parentHeight = this.parentView.getHeight();
		int actionBarHeight = this.actionBarView.getHeight();
		int headerHeight = this.headerView.getHeight();
		int tabHeight = this.tabView.getHeight();
		int contentHeight = this.contentView.getHeight();
		LogUtils.d("parentHeight:" + parentHeight + ", contentHeight:"
				+ contentHeight + ", actionBarHeight:" + actionBarHeight
				+ ", tabHeight:" + tabHeight + ", headerHeight:" + headerHeight);
		// For example, parent 1200, tabs 100, action bar 150, content 600 and extraOffset 50 give
		// a holder height of 300; the header height is only logged.
		int holderHeight = parentHeight - tabHeight - actionBarHeight
				- contentHeight - this.extraOffset;
		LogUtils.d("holderHeight:" + holderHeight);
		// A zero or negative result leaves the holder's existing height untouched.
		if (holderHeight > 0) {
			ViewGroup.LayoutParams layoutParams = this.holderView
					.getLayoutParams();
			layoutParams.height = holderHeight;
			this.holderView.setLayoutParams(layoutParams);
			this.holderView.requestLayout();
		}
		// Removed from the same observer it was added to in setupHolderLayout, so the sizing runs
		// only on the first layout pass.
		this.contentView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}

}
