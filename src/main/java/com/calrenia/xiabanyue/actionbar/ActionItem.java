/*
 * Plain Action value holding a mode, resource id, text and listener; each constructor sets only
 * some fields and leaves the rest at 0 or null.
 */
package com.calrenia.xiabanyue.actionbar;

import android.view.View;

public class ActionItem extends AbstractAction {
	private int resId;
	private View.OnClickListener listener;
	private Action.ActionMode mode;
	private String text;

	public ActionItem(Action.ActionMode mode, int resId, View.OnClickListener listener) {
		this.listener = listener;
		this.mode = mode;
		this.resId = resId;
	}

	public ActionItem(Action.ActionMode mode, String text, View.OnClickListener listener) {
		this.listener = listener;
		this.mode = mode;
		this.text = text;
	}

	/**
	 * Mode stays null here, which ActionBar treats as text mode, filling the text from the
	 * resource id.
	 */
	public ActionItem(int resId, View.OnClickListener listener) {
		this.listener = listener;
		this.resId = resId;
	}

	/**
	 * Only the listener is set; resId stays 0 and mode and text stay null.
	 */
	public ActionItem(View.OnClickListener listener) {
		this.listener = listener;
	}

	
	@Override
	public int getResId() {
		return this.resId;
	}

	@Override
	public android.view.View.OnClickListener getListener() {
		return this.listener;
	}

	@Override
	public Action.ActionMode getMode() {
		return this.mode;
	}

	@Override
	public String getText() {
		return this.text;
	};
	
}
