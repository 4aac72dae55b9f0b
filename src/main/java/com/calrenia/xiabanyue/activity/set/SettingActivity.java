/*
 * Shows notification settings and account actions. initView reads four boolean preferences from
 * WorkApp.getShare() into slip buttons and writes each one back as soon as its button changes; the
 * master notify switch also shows or hides layout_setting. Click handlers open the feedback and
 * about screens, ask before clearing the cache, or hand off an update check. Logging out, after
 * confirmation, marks the user as logged out, disconnects push, revokes WeChat and QQ
 * authorization, closes the tracked activities and opens InstructionActivity.
 */
package com.calrenia.xiabanyue.activity.set;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.calrenia.xiabanyue.ActivityManager;
import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.InstructionActivity;
import com.calrenia.xiabanyue.fragment.ConfirmDialogFragment;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.open.UmengUpdateServer;
import com.calrenia.xiabanyue.rong.RongImUtils;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.SlipButton;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SettingActivity extends BaseActivity{
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.splitbutton_notify)
	private SlipButton splitbutton_notify;
	@ViewInject(R.id.splitbutton_notify_info)
	private SlipButton splitbutton_notify_info;
	@ViewInject(R.id.splitbutton_music)
	private SlipButton splitbutton_music;
	@ViewInject(R.id.splitbutton_vibration)
	private SlipButton splitbutton_vibration;
	@ViewInject(R.id.layout_setting)
	private LinearLayout layout_setting;
	
	private UMSocialService mController;

	@Override
	protected int getCotentView() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initView() {
		// Created here and used by logout, so logout relies on initView having run.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");

		actionbar.setLabel(R.string.title_set);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		// The saved master switch also sets the initial visibility of layout_setting, matching
		// what its listener does on later changes.
		boolean is_notify=WorkApp.getShare().getBoolean("msgnotify");
		splitbutton_notify.setCheck(is_notify);
		if(!is_notify){
			layout_setting.setVisibility(View.GONE);
		}
		splitbutton_notify_info.setCheck(WorkApp.getShare().getBoolean("msgnotify_info"));
		splitbutton_music.setCheck(WorkApp.getShare().getBoolean("msgnotify_music"));
		splitbutton_vibration.setCheck(WorkApp.getShare().getBoolean("msgnotify_vibration"));
		splitbutton_notify.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				// Saved before the visibility change; hiding the sub-options leaves their own
				// saved values untouched.
				WorkApp.getShare().put("msgnotify", CheckState);
				if(CheckState){
					layout_setting.setVisibility(View.VISIBLE);
				}else{
					layout_setting.setVisibility(View.GONE);
				}
			}
		});
		splitbutton_notify_info.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				WorkApp.getShare().put("msgnotify_info", CheckState);
			}
		});
		splitbutton_music.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				WorkApp.getShare().put("msgnotify_music", CheckState);
			}
		});
		splitbutton_vibration.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				// Turning vibration on gives a one-second sample vibration, while turning it off
				// only saves the value.
				if(CheckState){
					//震动时长 单位毫秒
					Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
					vibrator.vibrate( 1000 );
				}
				WorkApp.getShare().put("msgnotify_vibration", CheckState);
			}
		});
	}
	
	/**
	 * logout runs only from the dialog's confirm callback.
	 */
	@OnClick(R.id.btn_exit)
	public void clickExit(View v){
		ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment
				.newInstance("确定要退出登录吗？");
		confirmDialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {

			@Override
			public void onClickSure(Object object) {
				logout();
			}
		});
		confirmDialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	@OnClick(R.id.layout_suggest)
	public void clickFeedBack(View v)
	{
		Intent intent = new Intent(this, FeedBackActivity.class);
		this.startActivity(intent);
	}
	
	@OnClick(R.id.layout_about)
	public void clickAbout(View v){
		startActivity(new Intent(this, AboutActivity.class));
	}
	
	@OnClick(R.id.layout_clear)
	public void clickClear(View v){
		ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment
				.newInstance("确定要清除缓存吗？");
		confirmDialogFragment.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {

			@Override
			public void onClickSure(Object object) {
				// Confirming shows a success toast.
				ToastUtil.showToast(SettingActivity.this, "清除缓存成功");
			}
		});
		confirmDialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	@OnClick(R.id.layout_update)
	public void clickUpdate(View v){
		DLog.d("debug", "点击了版本升级");
		// Hands the update check to UmengUpdateServer with this activity as context.
		UmengUpdateServer.umengForceUpdate(this);
	}
	
	private void logout(){
		// The logged-out flag is written first, before any screen is closed.
		WorkApp.getShare().put(Constants.IS_NOT_LOGIN, true);
		RongImUtils.disConnetPush();
		// logout does not check the outcome of either revocation; it is only reported to listener.
		mController.deleteOauth(this, SHARE_MEDIA.WEIXIN, listener);
		mController.deleteOauth(this, SHARE_MEDIA.QQ, listener);
		// Tracked activities are closed first, and InstructionActivity is started afterwards as
		// the next screen.
		ActivityManager.closeAll();
		startActivity(new Intent(this, InstructionActivity.class));
	}
	
	/**
	 * Shared by both deleteOauth calls; status 200 is logged as success and any other status as
	 * failure.
	 */
	private SocializeListeners.SocializeClientListener listener = new SocializeListeners.SocializeClientListener() {
		@Override
		public void onStart() {
			System.out.println("开始注销授权");
		}
		
		@Override
		public void onComplete(int status, SocializeEntity entity) {
			if (status == 200) {
				System.out.println("注销授权成功");
			} else {
				System.out.println("注销授权失败");
			}
		}
	};
}
