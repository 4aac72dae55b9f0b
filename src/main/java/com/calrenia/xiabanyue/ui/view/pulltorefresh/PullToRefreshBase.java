/*
 * Stacks a header indicator, the subclass's view from createRefreshableView, and a footer
 * indicator vertically, then reads touch events to tell whether a drag is a pull from the start or
 * the end. onInterceptTouchEvent claims a move once pullDirection allows it for the current Mode
 * and edge. onTouchEvent calls startRefresh on release when the travel reaches threshold.
 * startRefresh shows the matching indicator, sets refreshing to block further pulls and calls the
 * listener; onRefreshComplete and onLoadComplete undo both. The base constructor calls
 * createRefreshableView before subclass fields are assigned, so it must not rely on them.
 */
package com.calrenia.xiabanyue.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A container holding one refreshable view between a header and a footer. Dragging down at the
 * top (or up at the bottom) past a threshold calls the refresh listener, as the mode allows;
 * onRefreshComplete ends the refreshing state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which edges accept a pull, where DISABLED blocks both; the same values also name a gesture's
	 * direction in pulling.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * Called when a pull from the start (down) or from the end (up) is released past the threshold.
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Adds nothing to OnRefreshListener, and either type can be passed to setOnRefreshListener.
	 */
	public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
	}

	/**
	 * Called when the last item of the list becomes visible.
	 */
	public interface PullToRefreshListener {
		void onLoadMore();
	}

	private T refreshableView;
	private TextView headerView;
	private TextView footerView;
	/**
	 * Pulls come only from the start by default, so pulls from the end need setMode.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	/**
	 * True from a released pull until onRefreshComplete, and no new pull starts while it is set.
	 */
	private boolean refreshing;

	private final int touchSlop;
	private final int threshold;
	private float downY;
	/**
	 * Direction of the current gesture, or null when there is none; it is reset on DOWN, UP and
	 * CANCEL.
	 */
	private Mode pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48 dp in pixels, truncated; at density 1.5 it is 72.
		threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		headerView = createIndicator(context);
		footerView = createIndicator(context);
		refreshableView = createRefreshableView(context, attrs);
		// Gives the inner view the platform id android.R.id.list, so findViewById with that id
		// returns it.
		refreshableView.setId(android.R.id.list);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 makes the refreshable view fill whatever the header and
		// footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createIndicator(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		// Both indicators carry the same loading text and start hidden until startRefresh shows
		// one of them.
		view.setText("正在加载...");
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		// Hides both indicators, since the refresh may have started from either end.
		footerView.setVisibility(GONE);
	}

	/**
	 * Ends a load from the end; the same as onRefreshComplete.
	 */
	public void onLoadComplete() {
		onRefreshComplete();
	}

	private void startRefresh(Mode from) {
		refreshing = true;
		// Only PULL_FROM_START or PULL_FROM_END arrive here from the touch handling, so any other
		// value counts as the end.
		if (from == Mode.PULL_FROM_START) {
			headerView.setVisibility(VISIBLE);
		} else {
			footerView.setVisibility(VISIBLE);
		}
		if (refreshListener != null) {
			if (from == Mode.PULL_FROM_START) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private Mode pullDirection(float dy) {
		// No pull is allowed while refreshing, so a second release cannot start another refresh
		// before onRefreshComplete.
		if (refreshing || mode == Mode.DISABLED) {
			return null;
		}
		// A downward drag needs more than touchSlop, a mode that allows the header, and the view
		// at its top. For example, in BOTH with slop 16 at the top, dy 30 gives PULL_FROM_START.
		if (dy > touchSlop && mode.showHeader() && !refreshableView.canScrollVertically(-1)) {
			return Mode.PULL_FROM_START;
		}
		if (dy < -touchSlop && mode.showFooter() && !refreshableView.canScrollVertically(1)) {
			return Mode.PULL_FROM_END;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true takes the gesture from the child; the direction is re-checked on
				// every move until one is found.
				pulling = pullDirection(ev.getY() - downY);
				return pulling != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Taking the DOWN keeps the later events of a gesture that no child consumed.
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// A direction found once is kept for the whole gesture.
				if (pulling == null) {
					pulling = pullDirection(event.getY() - downY);
				}
				return pulling != null;
			case MotionEvent.ACTION_UP:
				Mode from = pulling;
				pulling = null;
				// Measures total travel from the down point, not travel since the pull was
				// recognised. For example, with threshold 72 px, a release 80 px below the start
				// refreshes.
				if (from != null && Math.abs(event.getY() - downY) >= threshold) {
					startRefresh(from);
				}
				return from != null;
			case MotionEvent.ACTION_CANCEL:
				pulling = null;
				break;
		}
		return false;
	}
}
