/*
 * Shows the exchange rules text in a MessageDialog, added through the activity's support fragment
 * manager under the tag "dialog" on each click.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;

class IntegrationRuleListener implements View.OnClickListener {

    final IntegrationConvertActivity activity;

    IntegrationRuleListener(IntegrationConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MessageDialog.newInstance("兑换规则如下：\n" +
                 "1、图片仅供参考，以实物为准；礼物先到先得，以实际库存进行发放。\n" +
                "2、下班约拥有规则的制定解释权。").show(activity.getSupportFragmentManager(), "dialog");
    }

}
