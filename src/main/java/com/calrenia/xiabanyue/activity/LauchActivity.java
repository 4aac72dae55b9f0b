/*
 * Launch screen that shows a cached start image when the file named in shared preferences exists,
 * otherwise the bundled start drawable, and starts AdService. Either location outcome calls start;
 * a success first saves the address and coordinates as a LocationModel. After two seconds, start
 * opens InstructionActivity when the IS_NOT_LOGIN flag is true, otherwise HomeActivity.
 */
package com.calrenia.xiabanyue.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.chat.LocationModel;
import com.calrenia.xiabanyue.activity.home.HomeActivity;
import com.calrenia.xiabanyue.service.AdService;
import com.calrenia.xiabanyue.utils.Constants;
import com.amap.api.location.AMapLocation;
import com.peace.help.utils.LogUtils;
import com.peace.utils.view.annotation.ViewInject;

import java.io.File;

/**
 * 启动
 */
public class LauchActivity extends LocationActivity {

	@ViewInject(R.id.ad_pic)
	private ImageView mAd;

	@Override
	protected void initView() {
		String fimageName = WorkApp.getShare().getString(
				"start_page_image_name");
		if (!TextUtils.isEmpty(fimageName)) {
			// The image is looked up in the app cache directory; a name that is set but missing on
			// disk also falls back to the start drawable.
			String path = getCacheDir().getAbsolutePath() + "/" + fimageName;
			LogUtils.d(path);
			File file = new File(path);
			if (file.exists()) {
				WorkApp.finalBitmap.displayLaunch(mAd, "file://" + path);
			} else {
				mAd.setImageResource(R.drawable.start);
			}
		} else {
			mAd.setImageResource(R.drawable.start);
		}

		startService(new Intent(this, AdService.class));
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_launch;
	}

	private void start() {
		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (WorkApp.getShare().getBoolean(Constants.IS_NOT_LOGIN)) {
					startActivity(new Intent(LauchActivity.this,
							InstructionActivity.class));
					finish();
				} else {
					enterMain();
				}

			}
		}, 2000L);
	}

	public void enterMain() {
		Intent mainIntent = new Intent(this, HomeActivity.class);
		// The home screen is launched in a new task, and this activity then finishes so back does
		// not return to it.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onLocationSuccess(AMapLocation location) {
		LocationModel locationModel = new LocationModel();
		locationModel.setAddress(location.getAddress());
		locationModel.setLatitude(location.getLatitude());
		locationModel.setLongitude(location.getLongitude());
		WorkApp.getShare().saveDao(Constants.LOCATION_MODEL, locationModel);
		start();
	}

	@Override
	public void onLocationFail(String msg) {
		start();
	}
}
