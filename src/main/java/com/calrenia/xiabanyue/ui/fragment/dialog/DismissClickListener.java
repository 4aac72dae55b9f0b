/*
 * Click listener that dismisses the GiftDialog it was built with; GiftDialog uses it for its
 * cancel button.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final GiftDialog outer;

    DismissClickListener(GiftDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.dismiss();
    }
}
