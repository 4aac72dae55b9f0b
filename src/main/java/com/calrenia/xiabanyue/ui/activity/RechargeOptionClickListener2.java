/*
 * Handles a choice in the payment-method list for one recharge option. The list dialog closes
 * first. Row 0 then starts an Alipay payment for the option and row 1 submits a request for the
 * same option.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

class RechargeOptionClickListener2 implements AdapterView.OnItemClickListener {
    final RechargeActivity activity;
    final ListDialog dialog;
    final Object option;

    RechargeOptionClickListener2(RechargeActivity activity, ListDialog dialog,
            Object option) {
        this.activity = activity;
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        dialog.dismiss();
        // Any row other than 0 or 1 does nothing further, though the dialog has already been
        // dismissed.
        switch (pos) {
            case 0:
                activity.payWithAlipay(option);
                break;
            case 1:
                activity.submitRequest(option);
                break;
        }
    }
}
