/*
 * Receives the chosen item as an Object: IndustryPickerDialog passes an IndustryModel and
 * KeyValuePickerDialog a KeyValueModel.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

public interface SelectCallback {
    void onSelected(Object model);
}
