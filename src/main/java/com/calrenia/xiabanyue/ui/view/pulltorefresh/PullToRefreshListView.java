/*
 * Supplies a ListView built with the layout's attrs as the refreshable view, and adds one empty,
 * unselectable header row to it before any adapter is set.
 */
package com.calrenia.xiabanyue.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Uses the same attrs as the outer layout, so list attributes written in XML reach the
		// inner list.
		ListView list = new ListView(context, attrs);
		// the pull header's row, which callers count: their items start at position 1
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
