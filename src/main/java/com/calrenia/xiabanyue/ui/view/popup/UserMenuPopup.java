/*
 * Shows a four-button menu about one user: more, report, block and cancel. Its block label
 * reflects the user's current block flag when the popup is built. Each tap dismisses first and
 * then calls the option matching the button order, from first for more to fourth for cancel, if a
 * listener is set.
 */
package com.calrenia.xiabanyue.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.UserModel;

public class UserMenuPopup extends PopupWindow implements OnClickListener {

    public interface UserMenuListener {

        public abstract void onFirstOption();

        public abstract void onSecondOption();

        public abstract void onThirdOption();

        public abstract void onFourthOption();

    }

    private UserMenuListener listener;

    public UserMenuPopup(Context context, UserModel user) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_user_menu, null);
        setContentView(v);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable lets the popup dismiss on outside touches and
        // the back key.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        v.findViewById(R.id.more).setOnClickListener(this);
        v.findViewById(R.id.report).setOnClickListener(this);
        v.findViewById(R.id.hate).setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        // The label is set once here, so a block change made while the popup is open does not
        // update it.
        TextView term = (TextView) v.findViewById(R.id.hate_term);
        // getIsBlack equal to 1 shows the already-blocked wording; any other value shows the plain
        // block wording. user must be non-null.
        term.setText(user.getIsBlack() == 1 ? "已屏蔽" : "屏蔽");
    }

    public void setListener(UserMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses before the callback, and the label shown on hate_term does not
        // change which option hate reports.
        switch (v.getId()) {
        case R.id.more:
            dismiss();
            if (listener != null) {
                listener.onFirstOption();
            }
            break;
        case R.id.report:
            dismiss();
            if (listener != null) {
                listener.onSecondOption();
            }
            break;
        case R.id.hate:
            dismiss();
            if (listener != null) {
                listener.onThirdOption();
            }
            break;
        case R.id.cancel:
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
