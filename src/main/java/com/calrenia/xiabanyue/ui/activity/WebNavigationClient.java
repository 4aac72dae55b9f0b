/*
 * WebView client that loads every navigated link in the same WebView instead of passing it
 * elsewhere.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebNavigationClient extends WebViewClient {
    final WebActivity activity;

    WebNavigationClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the load as handled here, after loadUrl has started it in this
        // view.
        return true;
    }
}
