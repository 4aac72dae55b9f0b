/*
 * A row view with a title, content text, an icon and a dot badge, inflated from my_item. The
 * constructor reads four styleable attributes by index: title, content, icon and dot visibility.
 * It then fills the inflated views, keeping the layout's own values wherever an attribute is
 * missing. Afterwards the title and content change through the setText and setContent overloads,
 * and setMessageCount turns the content view into a count badge.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

public class ImageIndicator extends FrameLayout {
    private TextView titleView = null;
    private TextView contentView = null;
    private ImageView iconView = null;
    private ImageView dotView = null;

    public ImageIndicator(Context context) {
        this(context, null);
    }

    public ImageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageIndicator, defStyleAttr, 0);
        String title = typedArray.getString(0);
        String content = typedArray.getString(1);
        Drawable icon = typedArray.getDrawable(2);
        // The dot stays hidden unless the attribute is set to true.
        Boolean isDotVisible = typedArray.getBoolean(3, false);
        // Every value is read out before recycle returns the array for reuse.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.my_item, this, true);

        titleView = (TextView) this.findViewById(R.id.title);
        contentView = (TextView) this.findViewById(R.id.content);
        iconView = (ImageView) this.findViewById(R.id.icon);
        dotView = (ImageView) this.findViewById(R.id.badge);
        dotView.setVisibility(isDotVisible ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Returns the content view's current text, including a count set by setMessageCount.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    public String getText() {
        return titleView.getText().toString();
    }

    /**
     * Takes a string resource id.
     */
    public void setContent(int redId) {
        contentView.setText(redId);
    }

    public void setContent(String str) {
        contentView.setText(str);
    }

    /**
     * A positive count shows the number on the blue round background, with no upper cap: 12 shows
     * as 12. Zero or a negative count clears the text and paints the background white instead of
     * hiding the view.
     */
    public void setMessageCount(int count) {
        if (count > 0) {
            contentView.setBackgroundResource(R.drawable.per_blue_round);
            contentView.setText(String.valueOf(count));
        } else {
            contentView.setText("");
            contentView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public void setText(int redId) {
        this.titleView.setText(redId);
    }

    public void setText(String str) {
        this.titleView.setText(str);
    }
}
