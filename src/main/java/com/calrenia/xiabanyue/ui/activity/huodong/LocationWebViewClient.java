/*
 * Keeps every link inside the same WebView. shouldOverrideUrlLoading loads the requested URL into
 * that view and returns true, reporting that the load has been handled.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LocationWebViewClient extends WebViewClient{
    final HuoDongLocationActivity huoDongLocationActivity;

    LocationWebViewClient(HuoDongLocationActivity huoDongLocationActivity) {
        this.huoDongLocationActivity = huoDongLocationActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
