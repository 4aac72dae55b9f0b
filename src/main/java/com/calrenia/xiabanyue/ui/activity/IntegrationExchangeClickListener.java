/*
 * Click handler bound to one prize row: it keeps the ExchangeModel it was built with and passes
 * that same model to exchangeItem on each click.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.model.ExchangeModel;

class IntegrationExchangeClickListener implements View.OnClickListener {

    final IntegrationConvertActivity activity;
    final ExchangeModel model;

    IntegrationExchangeClickListener(IntegrationConvertActivity activity, ExchangeModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        activity.exchangeItem(model);
    }

}
