/*
 * Shows a screen with a back action in the title bar and a WebView that loads the URL given by the
 * launching Intent under the "filePath" extra.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AgreementActivity extends BaseActivity {


	@ViewInject(R.id.action_bar)
	private ActionBar actionBar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_agreement;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setActionbarTitle(R.string.agreement_title);
		actionBar.setHomeAction(new SimpleActionItem(R.drawable.top_back, new AgreementBackClickListener(this)));

		// The URL comes only from the caller's Intent, and there is no fallback, so any screen
		// that starts this one must put the "filePath" extra.
		String pUrl = getIntent().getStringExtra("filePath");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(pUrl);
	}


}
