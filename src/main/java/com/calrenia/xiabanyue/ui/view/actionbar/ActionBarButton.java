/*
 * Shortcut for an image-type SimpleActionItem: the resource id and the click listener go straight
 * to the superclass with ActionType.Image.
 */
package com.calrenia.xiabanyue.ui.view.actionbar;

import android.view.View;

/**
 * A SimpleActionItem made from a drawable (or string) resource and a click listener.
 */
public class ActionBarButton extends SimpleActionItem {

	public ActionBarButton(int resId, View.OnClickListener clickListener) {
		super(ActionType.Image, resId, clickListener);
	}
}
