/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent and show every row. Touch dispatch is passed straight through to the base class.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DemoGridView extends GridView {
    public DemoGridView(Context context) {
        super(context);
    }

    /**
     * 根据参数构造
     */
    public DemoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据参数构造
     */
    public DemoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按全部内容高度测量，使其可嵌套在滚动视图中完整显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
