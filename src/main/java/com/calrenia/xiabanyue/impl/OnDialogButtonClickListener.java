/*
 * Single callback for a dialog's confirm button, passing the chosen value as an untyped Object.
 */
package com.calrenia.xiabanyue.impl;

public interface OnDialogButtonClickListener {

    void onClickSure(Object object);

}
