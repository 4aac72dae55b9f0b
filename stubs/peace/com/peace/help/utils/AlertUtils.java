/* Stand-in for the com.peace helpers (not served): toasts and a two-button dialog. */
package com.peace.help.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertUtils {

	private AlertUtils() {
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** The flags say whether the positive and the negative button are shown and whether the dialog is cancelable. */
	public static void showDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, boolean showPositive, String negativeText,
			DialogInterface.OnClickListener negativeListener, boolean showNegative, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(cancelable);
		if (showPositive) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (showNegative) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.show();
	}
}
