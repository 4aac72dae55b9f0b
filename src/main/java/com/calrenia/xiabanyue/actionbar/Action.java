/*
 * Describes an ActionBar button: its icon resource, text, click listener, and whether it is
 * rendered as an image or as text.
 */
package com.calrenia.xiabanyue.actionbar;

import android.view.View;

public abstract interface Action {
	 public abstract int getResId();

	 public abstract View.OnClickListener getListener();

	 public abstract String getText();

	 public abstract ActionMode getMode();

	 public static enum ActionMode {
		 Image, Text;
}

}
