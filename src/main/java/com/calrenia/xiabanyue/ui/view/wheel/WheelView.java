/*
 * Draws five rows centred on currentItem, with guide lines around the middle row, and turns
 * vertical drags into setCurrentItem calls. A drag counts rows from the down point by dividing its
 * travel by the row height, so the wheel steps without animation. setCurrentItem is the only place
 * that changes the current item: it wraps or rejects out-of-range indexes, updates the adapter's
 * selected item and tells the change listeners. The scroll listeners hear only when a drag starts
 * moving rows and when it ends.
 */
package com.calrenia.xiabanyue.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of text items with the current one in the middle. Dragging up or down moves the
 * current item one step per row height; setCurrentItem does the same from code.
 */
public class WheelView extends View {

	/**
	 * The view's height is split into this many rows, and items currentItem-2 to currentItem+2 are
	 * drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float downY;
	private int downItem;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		linePaint.setColor(Color.LTGRAY);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		if (adapter != null) {
			// Tells the adapter the current index so its highlight matches; currentItem is not
			// checked against the new item count.
			adapter.setSelectedItem(currentItem);
		}
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored on another.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo maps any index into range, negatives included. With count 12,
			// index -1 gives ((-1 % 12) + 12) % 12 = 11, and index 13 gives 1.
			index = ((index % count) + count) % count;
		}
		// Listeners are called only on a real change, with the old index first.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			viewAdapter.setSelectedItem(index);
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		// At least 1, so the division in onTouchEvent never divides by zero before the view has a
		// height.
		return Math.max(getHeight() / VISIBLE_ITEMS, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each row asks for twice the text size, so a 36 px text size gives 72 px rows and a
		// requested height of 360 px.
		int itemHeight = (int) (textPaint.getTextSize() * 2);
		// resolveSize lets an exact or at-most height from the parent win over the requested one.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Top of the middle row; for example, height 360 with 72 px rows gives 144.
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Offset from a row's top that centres the text vertically; ascent is negative, so the
		// offset grows past half the row.
		float baseline = itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
		// i runs from -2 to 2, so with currentItem 0 on a non-cyclic wheel the two rows above the
		// middle stay empty.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			// The adapter's selected index, normally equal to currentItem, picks the dark colour.
			textPaint.setColor(index == viewAdapter.getSelectedItem() ? Color.BLACK : Color.GRAY);
			canvas.drawText(text.toString(), getWidth() / 2f, centerTop + i * itemHeight + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on a disabled wheel, or one without an adapter, are left to other views.
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				downItem = currentItem;
				if (getParent() != null) {
					// Stops parents such as scroll views from taking the vertical drag away.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// Rounds to the nearest row. With 72 px rows, 100 px upward gives round(1.39) = 1
				// and 110 px gives 2; dragging up moves to later items.
				int steps = Math.round((downY - event.getY()) / getItemHeight());
				if (steps != 0 && !scrolling) {
					scrolling = true;
					for (WheelScrollListener listener : scrollingListeners) {
						listener.onScrollStarted();
					}
				}
				// Counted from the item at DOWN, so moving back toward the start point undoes
				// steps.
				int target = downItem + steps;
				if (!cyclic) {
					// A non-cyclic wheel clamps the target, so dragging past an end stays on the
					// first or last item instead of being ignored by setCurrentItem.
					target = Math.max(0, Math.min(target, viewAdapter.getItemsCount() - 1));
				}
				setCurrentItem(target);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only drags that moved at least one step announce a finish.
				if (scrolling) {
					scrolling = false;
					for (WheelScrollListener listener : scrollingListeners) {
						listener.onScrollFinished();
					}
				}
				return true;
		}
		return false;
	}
}
