/*
 * A CoordinatorLayout behavior that slides a FloatingActionButton off the bottom when vertical
 * content scrolls one way and brings it back when the content scrolls the other way. The
 * overridden callbacks delegate to handleStartNestedScroll and handleNestedScroll. Hiding runs an
 * animation whose FabAnimatorListener sets isAnimating for its duration and makes the button GONE
 * at the end. Showing makes the button visible first and then animates it back to zero
 * translation. isAnimating is package-visible so that the listener can write it.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    boolean isAnimating = false;

    /**
     * This two-argument constructor lets the behavior be named in a layout attribute and created
     * during inflation.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return handleStartNestedScroll(coordinatorLayout, (FloatingActionButton) child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, (FloatingActionButton) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public boolean handleStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                           View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts the nested scroll when its axes are exactly vertical; for other axes the base
        // behavior decides.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Base handling runs first, then the consumed vertical distance decides: a positive value
        // hides the button, a negative value shows it, and zero changes nothing.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        if (dyConsumed > 0) {

            // Skips a new hide while one is already running or once the button is no longer
            // visible.
            if (!isAnimating && child.getVisibility() == View.VISIBLE) {
                hide(child);
            }
        } else if (dyConsumed < 0) {
            // During a hide the button stays VISIBLE until the slide ends, so this check calls
            // show only after the hide has finished and made it GONE.
            if (child.getVisibility() != View.VISIBLE) {
                show(child);
            }
        }
    }

    private void hide(final FloatingActionButton child) {
        // Slides the button down by its height plus its bottom margin so it ends fully below the
        // edge: a 56px button with a 16px margin moves 72px. Below API 14, hide does nothing.
        if (Build.VERSION.SDK_INT >= 14) {
            ViewCompat.animate(child).translationY(child.getHeight() + getBottomMargin(child))
                    .setInterpolator(interpolator).withLayer()
                    .setListener(new FabAnimatorListener(this))
                    .start();
        }
    }

    private void show(FloatingActionButton child) {
        // Visibility is restored before animating so the slide back can be seen. The null listener
        // replaces the hide listener, so the end of this animation does not set GONE.
        child.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 14) {
            ViewCompat.animate(child)
                    .translationY(0)
                    .setInterpolator(interpolator).withLayer()
                    .setListener(null)
                    .start();
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getBottomMargin(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        int bottomMargin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return bottomMargin;
    }
}
