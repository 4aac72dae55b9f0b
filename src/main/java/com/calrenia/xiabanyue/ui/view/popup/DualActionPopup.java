/*
 * Shows a small focusable popup with two buttons. A tap on either one dismisses the popup and then
 * calls the matching listener method, edit mapping to the first option and delete to the second.
 * With no listener set, a tap only dismisses.
 */
package com.calrenia.xiabanyue.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calrenia.xiabanyue.R;

public class DualActionPopup extends PopupWindow implements OnClickListener {

    public interface DualActionListener {

        public abstract void onFirstOption();

        public abstract void onSecondOption();

    }

    private DualActionListener listener;

    public DualActionPopup(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_dual_action, null);
        setContentView(v);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable lets the focusable popup dismiss on outside
        // touches and the back key.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        v.findViewById(R.id.edit).setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
    }

    public void setListener(DualActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the listener runs with this popup already closed.
        switch (v.getId()) {
        case R.id.edit:
            dismiss();
            if (listener != null) {
                listener.onFirstOption();
            }
            break;
        case R.id.delete:
            dismiss();
            if (listener != null) {
                listener.onSecondOption();
            }
            break;
        default:
            break;
        }
    }

}
