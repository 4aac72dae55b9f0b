/*
 * Opens the filter dialog from NearPeopleFragment's button and wires in the fragment's callback,
 * so that a chosen filter refreshes the list.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.FiltrateDialog;

class FilterClickListener implements View.OnClickListener {

    final NearPeopleFragment fragment;

    FilterClickListener(NearPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FiltrateDialog filtrateDialog = FiltrateDialog.newInstance();
        filtrateDialog.setFilterListener(fragment.filterCallback);
        // A new dialog is created on each click and shown under the tag dialog.
        filtrateDialog.show(fragment.getFragmentManager(), "dialog");
    }
}
