/*
 * Shows the about screen. initView labels the action bar, wires its home button to back navigation
 * and fills the version label from the installed package's versionName.
 */
package com.calrenia.xiabanyue.activity.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.peace.utils.view.annotation.ViewInject;

public class AboutActivity extends BaseActivity{
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	
	@ViewInject(R.id.tv_version)
	private TextView tvVersion;

	@Override
	protected int getCotentView() {
		return R.layout.activity_about;
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.setting_about);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		// The fixed prefix is followed directly by the version name, which is empty when the
		// lookup fails.
		tvVersion.setText("下班约" + getVersionName());
	}
	
	/**
	 * Reads versionName of this app's own package with flags 0; any exception is swallowed and the
	 * empty string set first is returned instead.
	 */
	private String getVersionName() {
		String name = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			name = packInfo.versionName;
		} catch (Exception e) {
		}
		return name;
	}

}
