/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. Every constructor ends in setupClearIcon, which picks
 * the icon, sizes it, hides it and registers this object as its own focus and text listener. The
 * icon is shown or hidden by swapping the right compound drawable, and onTouchEvent only looks for
 * an icon tap while that drawable is present.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calrenia.xiabanyue.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * The icon drawable, kept while it is hidden so that it can be put back.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClearIcon();
    }

    /**
     * Registers this object as its own focus listener, so a focus listener set later from outside
     * replaces it, and the icon then no longer hides when focus is lost.
     */
    private void setupClearIcon() {
        // 获取EditText_text右部的X图片
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_delete);
        }

        // Scales the icon to the text size relative to a 1080-pixel-wide screen: 42px text gives a
        // 42px icon on a 1080px screen and a 28px icon on a 720px screen. Bounds must be set
        // because setCompoundDrawables draws with the drawable's own bounds.
        int iconSize = (int) (getTextSize() * getResources().getDisplayMetrics().widthPixels / 1080.0f);
        clearIcon.setBounds(0, 0, iconSize, iconSize);
        // set clear icon not visible
        setClearIconVisible(false);

        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入文字改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus the icon follows the current text; losing focus always hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables as they are and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    // 处理删除事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap counts when it is released within the icon's intrinsic width to the left
                // of the right padding. The event still goes to super, so normal cursor handling
                // runs.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
