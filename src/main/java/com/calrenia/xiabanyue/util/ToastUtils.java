/*
 * Shows long toasts near the bottom through one shared Toast, so a new message replaces the
 * visible text instead of queuing another toast.
 */
package com.calrenia.xiabanyue.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Built from the first caller's context and kept for the life of the process. Contexts passed
     * later are ignored.
     */
    private static Toast toast = null;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.BOTTOM, 0, 120);
        toast.show();
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
