/*
 * Shows a list of pages in a ViewPager with a row of indicator dots along the bottom, and advances
 * one page per interval on a background thread. The thread only computes the next index and sends
 * it to BannerHandler, which moves the pager on the handler's thread. BannerPageChangeListener
 * then writes the shown page back into currentPosition and swaps the dot drawables, while
 * BannerTouchListener clears autoScroll during a press so the thread skips its steps.
 * setViewPagerViews must run before any paging, since it creates the dots, adapter, listeners and
 * thread.
 */
package com.calrenia.xiabanyue.ui.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrenia.xiabanyue.R;

import java.util.List;

public class Banner extends RelativeLayout implements Runnable {

    ViewPager viewPager; //图片滚动组件
    private LinearLayout indicatorLayout;    //点，指示器
    private List<View> views;

    ImageView[] dots;
    ImageView currentDot;
    /**
     * Index of the shown page, written both by the scroller thread and by the page listener, hence
     * volatile.
     */
    volatile int currentPosition = 0;

    boolean autoScroll = true;

    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    private int interval = 2000;

    /**
     * Built with the constructing thread's looper, so setCurrentItem runs there rather than on the
     * scroller thread.
     */
    Handler handler = new BannerHandler(this);

    /**
     * Loop condition of run(); cleared on detach to end the scroller thread.
     */
    private volatile boolean running;

    private boolean scrollEnabled;

    private Thread scroller;

    Drawable selectedDrawable;
    Drawable unselectedDrawable;

    private ImageView.ScaleType scaleType;
    private boolean adjustBounds;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BannerImageViewPager, 0, 0);
        try {
            // Attributes are read by index; this flag defaults to true and also decides whether a
            // reattach restarts the thread.
            running = array.getBoolean(9, true);
            scrollEnabled = running;
            selectedDrawable = array.getDrawable(5);
            unselectedDrawable = array.getDrawable(4);
            // The stored int is used as an ordinal into ScaleType, defaulting to the first
            // constant.
            scaleType = ImageView.ScaleType.values()[array.getInt(1, 0)];
            adjustBounds = array.getBoolean(2, false);
        } finally {
            array.recycle();
        }
        initViews();
    }

    private void initViews() {
        viewPager = new ViewPager(getContext());
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams viewPagerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPager, viewPagerParam);
        int dotsHeight = getResources().getDimensionPixelOffset(R.dimen.banner_dots_height);
        LayoutParams indicatorLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, dotsHeight);
        indicatorLayoutParam.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorLayout, indicatorLayoutParam);
    }

    /**
     * Fills dots in order; the first starts selected and becomes currentDot so the page listener
     * can unselect it later.
     */
    private void initIndicators(int dot) {
        for (int i = 0; i < dot; i++) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(padding, 0, 0, 0);
            dots[i] = imageView;
            if (i == 0) {
                dots[i].setImageDrawable(selectedDrawable);
                currentDot = dots[i];
            } else {
                dots[i].setImageDrawable(unselectedDrawable);
            }
            indicatorLayout.addView(imageView);
        }
    }

    @Override
    public void run() {
        while (running) {
            if (autoScroll) {
                try {
                    // An interrupt from onDetachedFromWindow ends the sleep early; the step below
                    // still runs once before the loop sees running is false.
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Waits, then advances with wrap-around and sends the new index: with 3 views the
                // pages go 0, 1, 2, 0.
                currentPosition = (currentPosition + 1) % views.size();
                handler.sendEmptyMessage(currentPosition);
            }
        }
    }

    public void setViewPagerViews(List<View> views) {
        this.views = views;
        // One dot per view, matching the adapter count, because the page listener indexes dots by
        // page position.
        dots = new ImageView[views.size()];
        initIndicators(views.size());
        viewPager.setAdapter(new BannerPagerAdapter(views, scaleType, adjustBounds));
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        viewPager.setOnTouchListener(new BannerTouchListener(this));
        scroller = new Thread(this);
        scroller.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts scrolling after a reattach only when the attribute enabled it and views were
        // already set, and only if no live thread exists.
        if (scrollEnabled && views != null) {
            running = true;
            if (scroller == null || !scroller.isAlive()) {
                scroller = new Thread(this);
                scroller.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        if (scroller != null) {
            scroller.interrupt();
        }
    }

}
