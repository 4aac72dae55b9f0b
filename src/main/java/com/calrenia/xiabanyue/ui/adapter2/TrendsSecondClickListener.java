/*
 * Forwards a click to the owning TrendsAdapter's listener as onMoreClick with the model captured
 * at bind time. That listener must be set before a click.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;

class TrendsSecondClickListener implements View.OnClickListener {

    final TrendsAdapter owner;
    final TrendsModel model;

    TrendsSecondClickListener(TrendsAdapter owner, TrendsModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onMoreClick(model);
    }
}
