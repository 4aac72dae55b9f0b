/*
 * Shows the user agreement as a local HTML page in a WebView, with a back action in the action
 * bar.
 */
package com.calrenia.xiabanyue.activity.register;

import android.view.View;
import android.webkit.WebView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.peace.utils.view.annotation.ViewInject;

public class RegisterAgreementActivity extends BaseActivity {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	
	@Override
	protected int getCotentView() {
		return R.layout.activity_user_agreement;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_user_agreement);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		
		WebView webView = (WebView) findViewById(R.id.webview);
		// The page is loaded from the app's bundled assets, so no network request is made.
		webView.loadUrl(" file:///android_asset/agreement.htm ");
	}

}
