/*
 * Bridges NotifyingScrollView callbacks to the owning fragment's ScrollTabHolder. It tags each
 * event with the fragment's page position.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.widget.ScrollView;

class ScrollViewListenerAdapter implements NotifyingScrollView.OnScrollChangedListener {
	final ParallaxScrollFragment owner;

	ScrollViewListenerAdapter(ParallaxScrollFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollChanged2(ScrollView who, int l, int t, int oldl, int oldt) {
		// Events arriving while the fragment is detached are dropped.
		if (this.owner.scrollTabHolder != null)
			this.owner.scrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, this.owner.pagePosition);
	}
}
