/*
 * Describes one action bar entry by its kind, resource id, HTML text, custom view and click
 * listener, all read by ActionBar.
 */
package com.calrenia.xiabanyue.ui.view.actionbar;

import android.view.View;

public interface ActionItem {
    public enum ActionType
    {
        Image, Text, View;
    }

    public abstract View.OnClickListener getClickListener();

    public abstract View getCustomView();

    public abstract int getResId();

    public abstract String getText();

    public abstract ActionType getType();
}
