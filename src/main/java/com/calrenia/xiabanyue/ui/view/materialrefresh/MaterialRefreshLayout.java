/*
 * Watches vertical drags over the content child and decides whether they mean refresh or
 * load-more, then shows the shared progress bar at the top or bottom and calls the listener.
 * onInterceptTouchEvent takes over a move once pullDirection sees a drag past touch slop at an
 * edge. onTouchEvent then waits for the release and acts only if the total travel reaches
 * threshold. The refreshing and loadingMore flags block new pulls until the matching finish call
 * clears them. The bar is hidden only when both flags are clear.
 */
package com.calrenia.xiabanyue.ui.view.materialrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Frame around one scrollable child. Dragging down with the child at its top refreshes; dragging
 * up with the child at its end loads more when setLoadMore(true). A small progress bar shows
 * while either is running, until finishRefresh / finishLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {

	private MaterialRefreshListener listener;
	private boolean loadMore;
	private boolean refreshing;
	private boolean loadingMore;
	private ProgressBar progressBar;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Minimum travel in pixels before a move counts as a pull, taken from the system's scaled
	 * touch slop.
	 */
	private final int touchSlop;
	/**
	 * 48 dp in pixels; a released pull shorter than this starts nothing.
	 */
	private final int threshold;
	private float downY;
	/**
	 * Direction chosen for the current gesture, using pullDirection's codes; it is reset on DOWN,
	 * UP and CANCEL.
	 */
	private int pulling;

	public MaterialRefreshLayout(Context context) {
		this(context, null);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = MaterialRefreshUtils.dipToPx(context, 48);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation, so it comes after the inflated content child; getContentView
		// skips it by identity.
		progressBar = new ProgressBar(getContext());
		progressBar.setVisibility(GONE);
		int size = MaterialRefreshUtils.dipToPx(getContext(), 36);
		addView(progressBar, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		this.listener = listener;
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	/**
	 * Starts a refresh once the current message is handled, so a listener set just after still
	 * receives it.
	 */
	public void autoRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	public void refresh() {
		autoRefresh();
	}

	public void startRefresh() {
		// The flag is set before the listener runs, so a listener that calls finishRefresh at once
		// leaves the layout idle rather than stuck refreshing.
		refreshing = true;
		showProgress(Gravity.TOP);
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		// Only one load-more runs at a time, and none starts while a refresh is running.
		if (loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		showProgress(Gravity.BOTTOM);
		if (listener != null) {
			listener.onLoadMore(this);
		}
	}

	public void finishRefresh() {
		refreshing = false;
		hideProgress();
	}

	public void finishLoadMore() {
		loadingMore = false;
		hideProgress();
	}

	public void finishRefreshLoadMore() {
		finishLoadMore();
	}

	private void showProgress(int gravity) {
		if (progressBar != null) {
			((LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | gravity;
			progressBar.setVisibility(VISIBLE);
			// Keeps the bar drawn above the content child, which was added earlier and would
			// otherwise cover it.
			progressBar.bringToFront();
		}
	}

	private void hideProgress() {
		// While the other load is still running, finishing one keeps the bar on screen.
		if (progressBar != null && !refreshing && !loadingMore) {
			progressBar.setVisibility(GONE);
		}
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != progressBar) {
				return getChildAt(i);
			}
		}
		return null;
	}

	// 1 = pulling down to refresh, -1 = pulling up to load more, 0 = none
	private int pullDirection(float dy) {
		View content = getContentView();
		if (content == null || refreshing || loadingMore) {
			return 0;
		}
		// canScrollVertically(-1) being false means the content sits at its top, and the downward
		// drag must exceed touchSlop.
		if (dy > touchSlop && !content.canScrollVertically(-1)) {
			return 1;
		}
		// An upward pull also needs setLoadMore(true) and the content at its end. For example,
		// with touchSlop 16 at the bottom, dy -20 gives -1 and dy -10 gives 0.
		if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Recomputed on every move until it is non-zero; returning true sends the rest of
				// the gesture to onTouchEvent.
				pulling = pullDirection(ev.getY() - downY);
				return pulling != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached when no child took the DOWN; returning true asks to receive the rest of
				// the gesture.
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Once a direction is set it is kept for the whole gesture, even if the finger
				// moves back.
				if (pulling == 0) {
					pulling = pullDirection(event.getY() - downY);
				}
				return pulling != 0;
			case MotionEvent.ACTION_UP:
				int from = pulling;
				pulling = 0;
				// Compares total travel from the down point. For example, if threshold is 144 px,
				// a downward pull released 150 px below the start refreshes, and one released 100
				// px below does nothing.
				if (Math.abs(event.getY() - downY) >= threshold) {
					if (from == 1) {
						startRefresh();
					} else if (from == -1) {
						startLoadMore();
					}
				}
				// Reports the release as handled only for a gesture that became a pull.
				return from != 0;
			case MotionEvent.ACTION_CANCEL:
				pulling = 0;
				break;
		}
		return false;
	}
}
