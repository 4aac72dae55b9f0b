/*
 * Provides two static helpers for the material refresh view. One is a float clamp that first
 * orders its two arguments and then bounds the result. The other converts dip to pixels using the
 * display density.
 */
package com.calrenia.xiabanyue.ui.view.materialrefresh;

import android.content.Context;

public class MaterialRefreshUtils {

    // Keeps the smaller of the two values within [0, larger value]
    public static float clamp(float value, float max) {
        float result = 0f;
        final float lower = Math.min(value, max);
        final float upper = Math.max(value, max);
        if (!(0f > lower)) {
            result = lower;
        }
        return !(result < upper) ? upper : result;
    }

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; 3 dip
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * density + 0.5f);
    }
}
