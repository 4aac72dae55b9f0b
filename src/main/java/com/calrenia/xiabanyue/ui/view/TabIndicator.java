/*
 * A tab label with a title, an indicator image and a message count badge, inflated from
 * tab_indicator_item and set only through its setters. setMessageCount limits how large a count
 * the badge displays.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

public class TabIndicator extends FrameLayout {
    private TextView titleView;
    private ImageView indicatorView;
    private TextView messageCountView;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tab_indicator_item, this,
                true);

        titleView = (TextView) this.findViewById(R.id.tab_indicator_title);
        messageCountView = (TextView) this.findViewById(R.id.message_count);
        indicatorView = (ImageView) this.findViewById(R.id.indicator);

    }

    public String getText() {
        return this.titleView.getText().toString();
    }

    public void setIndicator(int resId) {
        this.indicatorView.setImageResource(resId);
    }

    /**
     * A count above 99 shows 99+, so 150 gives 99+ and 7 gives 7; zero or a negative count hides
     * the badge.
     */
    public void setMessageCount(int count) {
        if (count > 0) {
            if (count > 99) {
                this.messageCountView.setText("99+");
            } else {
                this.messageCountView.setText(String.valueOf(count));
            }
            this.messageCountView.setVisibility(View.VISIBLE);
        } else {
            this.messageCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a string resource id.
     */
    public void setText(int redId) {
        this.titleView.setText(redId);
    }

    public void setText(String str) {
        this.titleView.setText(str);
    }

    /**
     * Passes the argument straight to setTextColor, so it must be a color value, not a resource
     * id.
     */
    public void setTextColor(int redId) {
        this.titleView.setTextColor(redId);
    }
}
