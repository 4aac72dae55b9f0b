/*
 * Click handler that opens RegisterAgreementActivity, using the apply screen it was built with
 * both as the intent's context and as the activity that starts it.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.login.RegisterAgreementActivity;

class AgreementClickListener implements View.OnClickListener {
    final HuoDongApplyActivity activity;

    AgreementClickListener(HuoDongApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterAgreementActivity.class);
        activity.startActivity(intent);
    }
}
