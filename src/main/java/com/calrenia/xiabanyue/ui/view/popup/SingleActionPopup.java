/*
 * Shows a popup with exactly one visible button, chosen by the constructor flag. The other button
 * is hidden and never wired. A tap dismisses the popup and reports either the first option, for
 * more, or the second, for reply.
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

public class SingleActionPopup extends PopupWindow implements OnClickListener {

    public interface SingleActionListener {

        public abstract void onFirstOption();

        public abstract void onSecondOption();

    }

    private SingleActionListener listener;

    /**
     * replay true keeps only reply, wired to the second option; false keeps only more, wired to
     * the first. The hidden button never gets a click listener.
     */
    public SingleActionPopup(Context context, boolean replay) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_single_action, null);
        setContentView(v);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable lets the popup close on outside touches and the
        // back key.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        View reply = v.findViewById(R.id.reply);
        View more = v.findViewById(R.id.more);
        if (replay) {
            reply.setOnClickListener(this);
            more.setVisibility(View.GONE);
        } else {
            more.setOnClickListener(this);
            reply.setVisibility(View.GONE);
        }
    }

    public void setListener(SingleActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Since only one button is wired, only one of these cases can fire for a given popup.
        switch (v.getId()) {
        case R.id.more:
            dismiss();
            if (listener != null) {
                listener.onFirstOption();
            }
            break;
        case R.id.reply:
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
