/*
 * Callbacks for a gift item's buttons: open and close receive the clicked View, while letter and
 * return receive the gift's model.
 */
package com.calrenia.xiabanyue.impl;

import android.view.View;

import com.calrenia.xiabanyue.model.GiftModel;

public interface OnUserGiftItemButtonClickListener {

    void OnClickOpen(View view);

    void OnClickLetter(GiftModel gm);

    void OnClickReturn(GiftModel gm);

    void OnClickClose(View view);
}
