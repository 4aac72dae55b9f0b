/*
 * Routes touches and D-pad keys on a TextView to the ColorClickableSpan under them. A touch down
 * over a span marks the press, records its point and posts LongPressRunnable after the system
 * long-press timeout, and the matching touch up calls the first span's onClick unless that
 * runnable already set longPressFired while the press was still held. Moving far enough clears the
 * press, and cancelLongPress removes the pending runnable. Arrow keys move the selection between
 * spans inside the visible lines, and center or enter activates a selected span. getInstance hands
 * out one shared object, so the press state, down point and handler belong to whichever text view
 * was touched last.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.os.Handler;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends ScrollingMovementMethod {

    /**
     * getInstance creates it lazily without synchronization.
     */
    private static ClickableSpanMovementMethod instance;

    /**
     * Bound to the looper of the thread that first calls getInstance, and the long-press task runs
     * there.
     */
    private Handler handler = new Handler();

    /**
     * True from a touch down on a span until an up over a span, a cancel, another action, or a
     * long enough move ends the press; LongPressRunnable reads it.
     */
    private boolean pressed;

    /**
     * Reset only in startLongPress and set only by LongPressRunnable; while true, the next touch
     * up over a span skips onClick.
     */
    private boolean longPressFired;

    /**
     * Holds the most recently posted task so cancelLongPress can remove it.
     */
    private LongPressRunnable longPressTask;

    private boolean longPressEnabled = true;

    /**
     * Raw touch coordinates of the last down over a span. It is reset to (0, 0) on an up over a
     * span, on cancel and on other actions, and it is the origin for the move distance.
     */
    private float[] downPoint = new float[2];

    /**
     * Zero-width span placed at offset 0 when focus arrives backward. handleSpanNavigation only
     * checks whether it is attached, as a sign that navigation should start from the end of the
     * text.
     */
    private static Object selectionMarker = new NoCopySpan.Concrete();

    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }

        return instance;
    }

    /**
     * Each down over a span clears the flag and posts a new task. If the finger is still pressed
     * when the task runs after the timeout, the coming up is treated as a long press and no click
     * is sent.
     */
    private void startLongPress(ColorClickableSpan[] spans, View view) {
        longPressFired = false;
        longPressTask = new LongPressRunnable(spans, view);
        handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
    }

    // direction: 1 activates the selected span, 2 selects the previous span, 3 selects the next span
    private boolean handleSpanNavigation(int direction, TextView widget, Spannable buffer) {
        // Looks only at spans that intersect the visible lines. The scroll offset and the view
        // height minus the vertical padding give the first and last visible line, and their
        // character bounds limit the span search.
        boolean state = false;

        Layout layout = widget.getLayout();
        // For example, scrollY 100 with height 400 and 20 total vertical padding gives a vertical
        // range of 100 to 480.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int top = widget.getScrollY();
        int bottom = top + widget.getHeight() - padding;
        int firstLine = layout.getLineForVertical(top);
        int lastLine = layout.getLineForVertical(bottom);
        int firstChar = layout.getLineStart(firstLine);
        int lastChar = layout.getLineEnd(lastLine);

        ColorClickableSpan[] spans = buffer.getSpans(firstChar, lastChar, ColorClickableSpan.class);

        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        // Normalized so that start <= end; previous-span navigation stores the selection reversed.
        int start = Math.min(selectionStart, selectionEnd);
        int end = Math.max(selectionStart, selectionEnd);

        // With no selection, a backward-focus marker moves the cursor to the text end, so stepping
        // back picks the last visible span.
        if ((start < 0) && (buffer.getSpanStart(selectionMarker) >= 0)) {
            // Selection does not appear to be visible but
            // there is a marker
            end = start = buffer.length();
        }

        // A selection below the visible range becomes MAX_VALUE and one above it becomes -1, which
        // keeps both outside every visible span offset.
        if (start > lastChar) {
            start = end = Integer.MAX_VALUE;
        }
        if (end < firstChar) {
            start = end = -1;
        }

        switch (direction) {
            // Case 1 never sets state, so handleMovementKey still hands the key to the superclass
            // after a click.
            case 1:
                if (start != end) {
                    // Activate the span if the selection covers exactly one span.
                    ColorClickableSpan[] candidates = buffer.getSpans(start, end,
                            ColorClickableSpan.class);

                    if (candidates.length == 1) {
                        candidates[0].onClick(widget);
                    }
                }
                break;

            case 2:
                int bestStart = -1;
                int bestEnd = -1;
                for (int i = 0; i < spans.length; i++) {
                    int end_ = buffer.getSpanEnd(spans[i]);

                    // Previous: takes the visible span with the largest end that lies before the
                    // selection end. With an empty selection every visible span qualifies, so the
                    // last one wins. Example: with spans [0,4] and [10,15] and [10,15] selected,
                    // the result is [0,4].
                    if (end_ < end || start == end) {
                        if (end_ > bestEnd) {
                            bestStart = buffer.getSpanStart(spans[i]);
                            bestEnd = end_;
                        }
                    }
                }

                if (bestStart >= 0) {
                    // Sets the anchor at the span end and the cursor at its start.
                    Selection.setSelection(buffer, bestEnd, bestStart);
                    state = true;
                }
                break;

            case 3:
                bestStart = Integer.MAX_VALUE;
                bestEnd = Integer.MAX_VALUE;

                for (int i = 0; i < spans.length; i++) {
                    int start_ = buffer.getSpanStart(spans[i]);

                    // Next: takes the visible span with the smallest start after the selection
                    // start, or the first visible span when the selection is empty. With [0,4]
                    // selected, this picks [10,15].
                    if (start_ > start || start == end) {
                        if (start_ < bestStart) {
                            bestStart = start_;
                            bestEnd = buffer.getSpanEnd(spans[i]);
                        }
                    }
                }

                // A bestEnd still at MAX_VALUE means no candidate was found, so the caller falls
                // back to plain scrolling.
                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, bestStart, bestEnd);
                    state = true;
                }
                break;
        }

        return state;
    }

    /**
     * Called by SpanTouchListener on up and cancel; once the task is removed, it can no longer set
     * longPressFired.
     */
    public void cancelLongPress() {
        if (longPressTask != null) {
            handler.removeCallbacks(longPressTask);
            longPressTask = null;
        }
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        // Right and down step to the next span, and left and up step to the previous one. The key
        // scrolls through the superclass only when no span can be selected.
        if (handleSpanNavigation(3, widget, buffer)) {
            return true;
        }

        return super.right(widget, buffer);
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (handleSpanNavigation(2, widget, buffer)) {
            return true;
        }

        return super.left(widget, buffer);
    }

    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        if (handleSpanNavigation(2, widget, buffer)) {
            return true;
        }

        return super.up(widget, buffer);
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        if (handleSpanNavigation(3, widget, buffer)) {
            return true;
        }

        return super.down(widget, buffer);
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode,
                                        int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    // Only the first key down with no modifiers triggers activation, so repeats
                    // from a held key do not click again.
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            (event.getRepeatCount() == 0) &&
                            handleSpanNavigation(1, widget, buffer)) {
                        return true;
                    }
                }
        }

        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Each new text starts without a selection or a focus marker.
        Selection.removeSelection(text);
        text.removeSpan(selectionMarker);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);

        // Focus arriving backward leaves the marker, so the first left or up jumps to the last
        // visible span; any other direction clears it.
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(selectionMarker, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(selectionMarker);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        // Only down and up are mapped to a span; move, cancel and other actions just update the
        // press state.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {

            Layout layout = widget.getLayout();
            if (layout == null) {
                // can't render
                return super.onTouchEvent(widget, buffer, event);
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by dropping the padding and adding
            // the scroll: a touch at x 50 with left padding 10 and scrollX 0 lands at layout x 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ColorClickableSpan[] spans = buffer.getSpans(off, off, ColorClickableSpan.class);

            if (spans.length != 0) {
                // An up clicks only the first span at the offset, and only if no long press fired
                // since the matching down.
                if (action == MotionEvent.ACTION_UP) {
                    if (!longPressFired) {
                        spans[0].onClick(widget);
                    }
                    pressed = false;
                    downPoint = new float[2];
                } else if (action == MotionEvent.ACTION_DOWN) {
                    pressed = true;
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY();
                    startLongPress(spans, widget);
                }
                // Touches on a span return here without reaching the superclass.
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float[] currPoint = new float[2];
            currPoint[0] = event.getX();
            currPoint[1] = event.getY();

            // The hypotenuse is the straight-line distance in pixels, and its square root must
            // exceed 6, so the press ends once the finger moves more than 36 pixels from the down
            // point.
            double distance = Math.hypot(Math.abs(downPoint[0] - currPoint[0]), Math.abs(downPoint[1] - currPoint[1]));
            double distanceSqrt = Math.sqrt(distance);
            if (distanceSqrt > 6) {
                pressed = false;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            downPoint = new float[2];
        } else {
            pressed = false;
            downPoint = new float[2];
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    class LongPressRunnable implements Runnable {

        ColorClickableSpan[] spans;

        View view;

        public LongPressRunnable(ColorClickableSpan[] spans, View view) {
            this.spans = spans;
            this.view = view;
        }

        @Override
        public void run() {
            // Only sets the flag, and only while the finger is still down and long press is
            // enabled.
            if (ClickableSpanMovementMethod.this.isPressed()) {
                if (longPressEnabled) {
                    longPressFired = true;
                }
            }
        }
    }

}
