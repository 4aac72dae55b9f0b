/*
 * Shows a small focusable popup with three buttons. Each tap dismisses the popup first and then
 * calls one listener method, if a listener is set: cancel maps to the first option, reset to the
 * second and submit to the third.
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

public class ItemActionPopup extends PopupWindow implements OnClickListener {

    public interface ItemActionListener {

        public abstract void onFirstOption();

        public abstract void onSecondOption();

        public abstract void onThirdOption();

    }

    private ItemActionListener listener;

    public ItemActionPopup(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_item_action, null);
        setContentView(v);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable lets the popup close on outside touches and the
        // back key.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        // The option numbers follow the order of these three bindings, so renaming a button in the
        // layout means changing both this block and onClick.
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.reset).setOnClickListener(this);
        v.findViewById(R.id.submit).setOnClickListener(this);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses first, then skips the callback when no listener is set.
        switch (v.getId()) {
        case R.id.cancel:
            dismiss();
            if (listener != null) {
                listener.onFirstOption();
            }
            break;
        case R.id.reset:
            dismiss();
            if (listener != null) {
                listener.onSecondOption();
            }
            break;
        case R.id.submit:
            dismiss();
            if (listener != null) {
                listener.onThirdOption();
            }
            break;
        default:
            break;
        }
    }

}
