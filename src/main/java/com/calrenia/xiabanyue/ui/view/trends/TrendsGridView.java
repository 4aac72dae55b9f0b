/*
 * GridView that measures at the full height of all its rows instead of a bounded, scrolling
 * height.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TrendsGridView extends GridView {

    public TrendsGridView(Context context) {
        super(context);
    }

    public TrendsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with MAX_VALUE shifted right by two fits within the measure spec's size
        // bits and is large enough for GridView to measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
