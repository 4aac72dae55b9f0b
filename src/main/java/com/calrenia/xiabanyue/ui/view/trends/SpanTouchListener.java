/*
 * Touch listener for text views that hold ColorClickableSpan text. Every event is first forwarded
 * to the shared ClickableSpanMovementMethod, which performs clicks and tracks long presses. The
 * listener then reports a down as consumed only when a span covers the touched offset, and on up
 * or cancel it removes any pending long press.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.text.Layout;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        // The offset comes from the raw view coordinates, with no padding or scroll applied.
        int offset = getTouchOffset((TextView) v, event);
        TextView widget = (TextView) v;
        SpannableString buffer = SpannableString.valueOf(widget.getText());
        ClickableSpanMovementMethod.getInstance().onTouchEvent(widget, buffer, event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ColorClickableSpan[] spans = buffer.getSpans(0, buffer.length(), ColorClickableSpan.class);
                for (ColorClickableSpan span : spans) {
                    int start = buffer.getSpanStart(span);
                    int end = buffer.getSpanEnd(span);

                    // Both ends are inclusive, so a touch on the position just after a span still
                    // counts.
                    if (start <= offset && offset <= end) {
                        consumed = true;
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ClickableSpanMovementMethod.getInstance().cancelLongPress();
                break;
            }
            default: {
                break;
            }
        }

        // Only a down on a span returns true; every other event returns false, so the TextView's
        // own handling still runs.
        return consumed;
    }

    private int getTouchOffset(TextView textView, MotionEvent event) {
        int off = 0;

        Layout layout = textView.getLayout();

        // Without a layout, the offset stays 0.
        if (layout != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int line = layout.getLineForVertical(y);
            off = layout.getOffsetForHorizontal(line, x);
        }

        return off;
    }
}
