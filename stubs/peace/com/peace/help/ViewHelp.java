/* Stand-in for the com.peace helpers (not served): injection entry points of the app's base screens. */
package com.peace.help;

import android.app.Activity;
import android.view.View;

import com.peace.utils.ViewUtils;

public class ViewHelp {

	private ViewHelp() {
	}

	/** Call after setContentView: the ids are looked up in the activity's window. */
	public static void inject(Activity activity) {
		ViewUtils.inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		ViewUtils.inject(handler, root);
	}
}
