/*
 * Forwards a click to the owning TrendsAdapter's listener as onCommentClick with the model
 * captured at bind time. That listener must be set before a click.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;

class TrendsFirstClickListener implements View.OnClickListener {

    final TrendsAdapter owner;
    final TrendsModel model;

    TrendsFirstClickListener(TrendsAdapter owner, TrendsModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCommentClick(model);
    }
}
