/*
 * Shows the registration agreement: it sets the action bar title and back action, then loads a
 * bundled HTML page into a WebView.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.webkit.WebView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterAgreementActivity extends BaseActivity {

    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_agreement;
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.title_register_agreement);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.title_back_icon,
                new RegisterAgreementBackListener(this)));
        
        WebView webView = (WebView)this.findViewById(R.id.agreementWebView);
        
        String url = " file:///android_asset/agreement.htm ";
        webView.loadUrl(url);
        
    }
}
