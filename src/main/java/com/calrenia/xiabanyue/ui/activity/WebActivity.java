/*
 * Shows a page in a WebView using the title, url and cover read from the launching intent, and
 * offers a share action. onCreate sets the action bar title, back action and share text action. It
 * then turns JavaScript on and caching off, attaches download, navigation and progress listeners,
 * and loads the url. showShareDialog builds a full-width dialog whose buttons are wired to
 * per-platform share listeners and a close listener. share sends the title, cover and url through
 * ShareHelper to one platform.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity{

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.progress)
    public ProgressBar progressBar;

    @ViewInject(R.id.web_view)
    public WebView webView;

    /**
     * These fields stay null when the intent lacks the matching extras, and the url is handed to
     * loadUrl as is.
     */
    private String title = null;
    private String url = null;
    private String cover = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent()!= null){
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            // The cover is read from the extra key conver, so a sender must use exactly that
            // spelling.
            cover = getIntent().getStringExtra("conver");
        }

        actionBar.setActionbarTitle(title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.back, new WebBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, "分享", new WebRefreshListener(this)));

        webView.getSettings().setJavaScriptEnabled(true);

        // LOAD_NO_CACHE makes each page load come from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebViewClient(new WebNavigationClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.loadUrl(url);

    }
    public void showShareDialog() {

        AlertDialog dlg = new AlertDialog.Builder(this).create();

        View content = View.inflate(this, R.layout.dialog_share, null);
        // The dialog is shown before its window is configured, so the window changes below act on
        // a dialog that is already on screen.
        dlg.show();

        Window dialogWindow = dlg.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_animation);

        // The participants row of the shared dialog layout has no use here and is hidden.
        content.findViewById(R.id.participants).setVisibility(View.GONE);
        content.findViewById(R.id.share_qq).setOnClickListener(new ShareQqListener(this, dlg));
        content.findViewById(R.id.share_qzone).setOnClickListener(new ShareQzoneListener(this, dlg));
        content.findViewById(R.id.share_wechat).setOnClickListener(new ShareWeixinListener(this, dlg));
        content.findViewById(R.id.share_wechat_moments).setOnClickListener(new ShareWeixinCircleListener(this, dlg));
        content.findViewById(R.id.share_close_button).setOnClickListener(new WebDialogDismissListener(this, dlg));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        lp.y = 0;
        int screemWidth = d.widthPixels;
        int screemheight = d.heightPixels;
        // content is not laid out at this point, so its height reads 0 and lp.y works out to half
        // the screen height. For example, a 1920-pixel tall display gives 960.
        lp.y += screemheight / 2 - content.getHeight() / 2;
        // The dialog window is made as wide as the screen in pixels.
        lp.width = screemWidth;
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(content);

    }
    void share(SHARE_MEDIA platform){
        ShareHelper share = new ShareHelper(this);
        // title fills both of the first two arguments, followed by the cover image url and the
        // page url. share then sends the content to the chosen platform.
        share.shareWithImageUrl(title, title, cover, url);
        share.share(platform);
    }
}
