/*
 * Shows a short toast unless the context is a finishing Activity. Any other context, such as the
 * application, always gets the toast.
 */
package com.calrenia.xiabanyue.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {
    public static void showToast(Context context, String text) {
        if (!isActivityFinishing(context))
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isActivityFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
