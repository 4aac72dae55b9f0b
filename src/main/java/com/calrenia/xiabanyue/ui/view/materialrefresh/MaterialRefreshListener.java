/*
 * Receives the layout's start calls. Only onRefresh must be written, and the empty
 * onRefreshLoadMore default lets lists without load-more ignore it.
 */
package com.calrenia.xiabanyue.ui.view.materialrefresh;

/**
 * Callbacks of a MaterialRefreshLayout. A load-more arrives at onLoadMore, which passes it on to
 * onRefreshLoadMore unless overridden.
 */
public abstract class MaterialRefreshListener {

	public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

	public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
		onRefreshLoadMore(materialRefreshLayout);
	}

	public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
	}
}
