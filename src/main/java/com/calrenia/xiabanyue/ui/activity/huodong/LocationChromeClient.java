/*
 * Drives the location screen's progress bar from the WebView's load progress: the bar is hidden at
 * 100 and otherwise shown with the new value.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LocationChromeClient extends WebChromeClient
{
    final HuoDongLocationActivity activity;

    LocationChromeClient(final HuoDongLocationActivity outerInstance) {
        this.activity = outerInstance;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
        else
        {
            // Only GONE is switched back to VISIBLE, so a bar hidden at 100 reappears when the
            // next load starts reporting progress.
            if (View.GONE == activity.progressBar.getVisibility())
            {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
