/*
 * Listener for the button's hide animation. It keeps the owning behavior's isAnimating flag true
 * while the slide runs and sets the button GONE when the slide ends. A cancelled slide only clears
 * the flag.
 */
package com.calrenia.xiabanyue.ui.view;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class FabAnimatorListener implements ViewPropertyAnimatorListener {
    final ScrollAwareFABBehavior behavior;

    FabAnimatorListener(ScrollAwareFABBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.isAnimating = false;
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
        behavior.isAnimating = false;
    }
}
