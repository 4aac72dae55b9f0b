/*
 * Shows a focusable popup with four buttons: follow, report, hate and cancel. Each tap dismisses
 * the popup and then, if a listener is set, calls the option numbered by its position. Follow maps
 * to the first option, report to the second, hate to the third and cancel to the fourth.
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

public class QuadActionPopup extends PopupWindow implements OnClickListener {

    public interface QuadActionListener {

        public abstract void onFirstOption();

        public abstract void onSecondOption();

        public abstract void onThirdOption();

        public abstract void onFourthOption();

    }

    private QuadActionListener listener;

    public QuadActionPopup(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_quad_action, null);
        setContentView(v);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable lets the popup dismiss on outside touches and
        // the back key.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        // Only these four ids are wired, so any other view in the layout never reaches onClick.
        v.findViewById(R.id.follow).setOnClickListener(this);
        v.findViewById(R.id.quad_report).setOnClickListener(this);
        v.findViewById(R.id.quad_hate).setOnClickListener(this);
        v.findViewById(R.id.quad_cancel).setOnClickListener(this);
    }

    public void setListener(QuadActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The case order matches the listener's method order. Every branch dismisses before
        // calling back, so the listener runs with the popup closed.
        switch (v.getId()) {
        case R.id.follow:
            dismiss();
            if (listener != null) {
                listener.onFirstOption();
            }
            break;
        case R.id.quad_report:
            dismiss();
            if (listener != null) {
                listener.onSecondOption();
            }
            break;
        case R.id.quad_hate:
            dismiss();
            if (listener != null) {
                listener.onThirdOption();
            }
            break;
        case R.id.quad_cancel:
            dismiss();
            if (listener != null) {
                listener.onFourthOption();
            }
            break;
        default:
            break;
        }
    }

}
