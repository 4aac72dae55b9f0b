/*
 * Starts exchange confirmation for an entry taken from the activity adapter's exchange list.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.model.ExchangeModel;

import java.util.List;

class IntegrationConvertClickListener implements View.OnClickListener {

    final IntegrationConvertActivity activity;

    IntegrationConvertClickListener(IntegrationConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<ExchangeModel> list = activity.adapter.getExchanges();
        // An empty list makes the click do nothing; otherwise only element 0 is confirmed, so with
        // three entries the other two are ignored.
        if (!list.isEmpty()) {
            ExchangeModel model = list.get(0);
            activity.confirmExchange(model);
        }
    }

}
