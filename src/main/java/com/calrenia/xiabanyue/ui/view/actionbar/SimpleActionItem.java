/*
 * Holds the values given to its constructors and returns them unchanged. view is never assigned in
 * this class, so getCustomView returns null.
 */
package com.calrenia.xiabanyue.ui.view.actionbar;

import android.view.View;

public class SimpleActionItem extends BaseActionItem {

    private View.OnClickListener clickListener;
    private int resId;
    private ActionType type;
    private String text;
    private View view;

    /**
     * Leaves type and text unset; it suits setHomeAction, which reads only the resource id and the
     * listener.
     */
    public SimpleActionItem(int resId, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.resId = resId;
    }

    /**
     * resId is read as an image resource for Image items and as a string resource for Text items.
     */
    public SimpleActionItem(ActionType type, int resId, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.type = type;
        this.resId = resId;
    }

    /**
     * ActionBar renders this text as HTML for Text items; resId stays 0.
     */
    public SimpleActionItem(ActionType type, String text, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.type = type;
        this.text = text;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public View getCustomView() {
        return view;
    }

    @Override
    public int getResId() {
        return resId;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public ActionType getType() {
        return type;
    }

}
