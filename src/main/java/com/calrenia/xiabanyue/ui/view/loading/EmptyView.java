/*
 * Inflates a placeholder with a text and an icon into itself, letting XML attributes or setters
 * replace either. Clicks on the text go through EmptyViewClickListener to whatever
 * OnEmptyRefreshListener is set at that moment, so the listener can be set after construction.
 */
package com.calrenia.xiabanyue.ui.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

public class EmptyView extends FrameLayout {

    private TextView textView = null;
    private ImageView iconView = null;

    /**
     * Read at click time by EmptyViewClickListener; while null, clicks do nothing.
     */
    OnEmptyRefreshListener refreshListener;

    public interface OnEmptyRefreshListener {
        void onEmptyClick(View view);
    }

    public EmptyView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path inflates the
        // layout.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0);
        String string = array.getString(0);
        Drawable drawable = array.getDrawable(1);
        array.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_empty, this, true);
        textView = (TextView) findViewById(R.id.textView);
        textView.setOnClickListener(new EmptyViewClickListener(this));
        iconView = (ImageView) findViewById(R.id.imageView);
        // The layout's own text and icon stay unless the attribute at index 0 is non-empty or the
        // one at index 1 yields a drawable.
        if (!TextUtils.isEmpty(string)) {
            textView.setText(string);
        }
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public String getText() {
        // Returns whatever the text view currently shows, whether from the layout, an attribute or
        // a setter.
        return textView.getText().toString();
    }

    public void setEmptyViewIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setEmptyViewText(int resId) {
        textView.setText(resId);
    }

    public void setEmptyViewText(String text) {
        textView.setText(text);
    }

    public void setOnEmptyRefreshListener(OnEmptyRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

}
