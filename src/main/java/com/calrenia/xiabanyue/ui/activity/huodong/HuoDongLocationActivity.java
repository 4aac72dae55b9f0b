/*
 * Shows an activity's location by loading a map page in a WebView. The page URL is built from the
 * share base URL plus the longitude and latitude of the activity passed in the "activity_model"
 * extra. onCreate attaches the close action, the download listener, the page client and the
 * progress client before it loads the page, so progress reaches the bar from the first request on.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动地址
 */
public class HuoDongLocationActivity extends BaseActivity {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.webView)
    public WebView webView;
    @ViewInject(R.id.pb)
    public ProgressBar progressBar;

    /**
     * Address of the map page; stays null when no activity extra was passed.
     */
    private String url = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huodong_location;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setActionbarTitle("活动地址");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.icon_actionbar_back, new LocationCloseClickListener()));
        ActivityModel activity = (ActivityModel) getIntent().getSerializableExtra("activity_model");
        // Without the extra a toast is shown and the WebView never loads anything, so the page
        // stays empty under the action bar.
        if (activity == null) {
            ToastUtils.show(this, "活动地址为空");
            return;
        }

        // For example, longitude 120.1 and latitude 30.2 give URL_SHARE_BASE +
        // "/map.html?longitude=120.1&latitude=30.2".
        url = RequestUrl.URL_SHARE_BASE + "/map.html?longitude=" + activity.getLongitude() + "&latitude=" + activity.getLatitude();
        LogUtils.d("url:" + url);

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the loaded page, and LOAD_NO_CACHE makes every open fetch the
        // page from the network rather than from the cache.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /*****************设置下载监听*************************/
        webView.setDownloadListener(new LocationDownloadListener(this));

        webView.setWebViewClient(new LocationWebViewClient(this));
        webView.setWebChromeClient(new LocationChromeClient(this));
        webView.loadUrl(url);
    }

    class LocationCloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
