/*
 * Generic row holder for list adapters. get either inflates a new row for the layout and tags it
 * with a fresh holder, or returns the holder already stored in a recycled view's tag. findView
 * caches lookups by id in a SparseArray, so each id is searched at most once per row. setText2 and
 * setFaceText bind text; setFaceText first passes the text through EmojiManager to turn
 * expressions into spans.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;

public class ViewHolder {
    private SparseArray<View> views;
    private View convertView;
    private Context context;
    private int viewType;
    private static ViewHolder currentHolder;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.views = new SparseArray<>();

        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A recycled view must have been created here, because its tag is cast back to ViewHolder.
     * layoutId and viewType matter only when view is null. Each result is also stored in the
     * static currentHolder.
     */
    public static ViewHolder get(Context context, View view, ViewGroup parent, int layoutId, int viewType) {
        if (view == null) {
            currentHolder = new ViewHolder(context, parent, layoutId, viewType);
        } else {
            currentHolder = (ViewHolder) view.getTag();
        }

        return currentHolder;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked, so the caller's target type must match the found view's class or a
     * ClassCastException occurs at the assignment. A missing id caches null, and the next call
     * searches again.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

    public void setText2(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
    }

    public void setFaceText(int id, String text) {
        TextView tv = findView(id);
        CharSequence span = EmojiManager.getInstance().parseExpression(context, text);
        tv.setText(span);
    }
}
