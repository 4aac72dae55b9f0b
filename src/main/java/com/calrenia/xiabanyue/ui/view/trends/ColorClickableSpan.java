/*
 * Base for colored clickable text. Subclasses supply onClick, while drawing uses the given color
 * and removes the underline that ClickableSpan adds.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ColorClickableSpan extends ClickableSpan {

    private int textColor;

    protected Context context;

    public ColorClickableSpan(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
    }

    /**
     * The default click does nothing; TopicSpan and UserSpan override it.
     */
    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first, so its link color and underline are then overridden.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(textColor);

    }

}
