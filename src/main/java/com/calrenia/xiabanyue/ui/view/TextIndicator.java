/*
 * A labelled row with a title, content text and an optional indicator image, inflated from
 * text_indicator. The constructor reads the title, content and indicator visibility from the
 * styleable attributes by index, keeping the layout's text where an attribute is absent. The
 * getters return trimmed text. The setters change the text, color, size and indicator visibility
 * after inflation.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

public class TextIndicator extends FrameLayout {
    private TextView titleView = null;
    private TextView contentView = null;
    private ImageView indicatorView = null;

    public TextIndicator(Context context) {
        this(context, null);
    }

    public TextIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserDefinedTextIndicate, defStyleAttr, 0);
        String title = typedArray.getString(0);
        String content = typedArray.getString(1);
        // The indicator is visible unless the attribute is set to false.
        Boolean isIndicatorVisble = typedArray.getBoolean(2, true);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.text_indicator, this,
                true);

        indicatorView = (ImageView) this.findViewById(R.id.selectable_indicator);
        titleView = (TextView) this.findViewById(R.id.text_indicator_title);
        contentView = (TextView) this.findViewById(R.id.text_indicator_content);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (isIndicatorVisble) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }

    }

    /**
     * Trims surrounding whitespace, so content made only of spaces reads as an empty string.
     */
    public String getContent() {
        return contentView.getText().toString().trim();
    }

    public String getTitle() {
        return titleView.getText().toString().trim();
    }

    public void setContent(int redId) {
        contentView.setText(redId);
    }

    public void setContent(String str) {
        contentView.setText(str);
    }

    /**
     * Takes a color value, not a resource id.
     */
    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    /**
     * The size goes to setTextSize(float), which treats it as scaled pixels.
     */
    public void setContentSize(int size) {
        contentView.setTextSize(size);
    }

    public void setIndicator(boolean isVisble) {
        indicatorView.setVisibility(isVisble ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int redId) {
        this.titleView.setText(redId);
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Like setContentSize, the value is taken as scaled pixels.
     */
    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }
}
