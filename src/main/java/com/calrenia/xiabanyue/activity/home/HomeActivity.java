/*
 * Drives the app's main screen: a three-page ViewPager with a matching bottom tab row, a side
 * drawer that shows the logged-in user's profile, and an action bar with a message icon and an add
 * menu. initView builds the views, starts the chat service and registers a receiver whose four
 * broadcast actions refresh the profile, the notification badge or the message count. onDestroy
 * cancels this activity's requests and unregisters that receiver. The loginUserObject field is the
 * shared profile copy: the drawer reads it when it opens, writes the edited signature back to it
 * and to WorkApp when it closes, and the receiver replaces it when a profile change is broadcast.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action.ActionMode;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.FlashActivity;
import com.calrenia.xiabanyue.activity.WebActivity;
import com.calrenia.xiabanyue.activity.circle.AddCircleActivity;
import com.calrenia.xiabanyue.activity.circle.UserCircleActivity;
import com.calrenia.xiabanyue.activity.set.SettingActivity;
import com.calrenia.xiabanyue.activity.user.IngotRechargeActivity;
import com.calrenia.xiabanyue.activity.user.UserGiftActivity;
import com.calrenia.xiabanyue.activity.zone.UserInfoEditActivity;
import com.calrenia.xiabanyue.activity.zone.UserPictureActivity;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.adapter.AppFragmentPagerAdapter;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.fragment.InviteFragment;
import com.calrenia.xiabanyue.fragment.RadarContentFragment;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.model.UserTallyModel;
import com.calrenia.xiabanyue.open.UmengUpdateServer;
import com.calrenia.xiabanyue.rong.RongImService;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.TabIndicator;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peace.help.utils.LogUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.wangjie.androidbucket.utils.imageprocess.blur.FastBlur;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 主页类
 */
public class HomeActivity extends BaseActivity implements OnItemClickListener,
		OnClickListener, OnPageChangeListener {

	/**
	 * Injected by annotation rather than looked up with findViewById, so it must be injected
	 * before initView runs, because initView uses it directly.
	 */
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	private DrawerLayout mDrawerLayout;
	private View mDrawerView;

	private ListView mDrawerList;

	private ViewPager viewpager;

	private RadarContentFragment radarContentFragment;

	private TabIndicator tabIndicator_xiabanyue;

	private TabIndicator tabIndicator_xiaoxi;

	private TabIndicator tabIndicator_faxian;

	private View mUserInfoLayout;

	private ImageView mUserAvatarImage;

	private TextView mAgeSexText;

	private TextView mUserConstellationText;

	private TextView mUserNameText;

	private EditText mSignatureText;

	private ImageView mUserInfoBGImage;

	/**
	 * Working copy of the logged-in user, taken from WorkApp in initView and replaced by the
	 * receiver on a profile broadcast. The drawer header, the album shortcut and toUserZone all
	 * read it.
	 */
	private UserObject loginUserObject;

	private UpdateUserInfoReceiver updateUserInfoReceiver;

	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for onActivityResult, which asks this service's config for an SSO handler that
		// matches the returned request code.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		// 获取手机的宽度,高度
		DLog.d("debug", "widthPixels = "
				+ getResources().getDisplayMetrics().widthPixels);
		DLog.d("debug", "heightPixels = "
				+ getResources().getDisplayMetrics().heightPixels);
		DLog.d("debug",
				"density = " + getResources().getDisplayMetrics().density);
		DLog.d("debug", "densityDpi = "
				+ getResources().getDisplayMetrics().densityDpi);
		// 第一次登录跳转到FlashActivity
		if (WorkApp.getShare().getBoolean(Constants.IS_FIRST_FLASH)) {
			// The flag is cleared before the guide is launched, so the guide opens only on the
			// first run. Setup of this activity still continues behind it.
			WorkApp.getShare().put(Constants.IS_FIRST_FLASH, false);
			// 跳转到引导页
			startActivity(new Intent(this, FlashActivity.class));
		}
		// 检查用户的通知数量
		getUserTally();
		UmengUpdateServer.umengUpdateAgent(this);

	}

	@Override
	protected void onDestroy() {
		// Drops pending requests tagged with this activity, so their listeners do not touch views
		// after destruction. The receiver unregistered next is the one registered in initView.
		RequestManager.cancelAll(this);
		unregisterReceiver(updateUserInfoReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断用户是否签过到
		int first=WorkApp.getShare().getInt("first_checkin");
		LogUtils.d("first="+first);
		// A stored value of -1 shows the action-bar indicator dot. Tapping the home avatar writes
		// 1, so on each resume any other value hides the dot.
		if (first==-1) {
			actionbar.getActionBarIndicator().setVisibility(View.VISIBLE);
		}else{
			actionbar.getActionBarIndicator().setVisibility(View.GONE);
		}
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_home;
	}

	@Override
	protected void initView() {
		// Must be set before updateUserInfo runs in onPostCreate and before any drawer or menu
		// click, because all of them dereference it.
		loginUserObject = WorkApp.getLoginUserObject();
		// ActionBar初始化
		actionbar.setTitle(R.string.title_home);
		actionbar.setActionBarAvatarEnable();
		// The home avatar toggles the drawer and records that the check-in hint was seen. It hides
		// the indicator at once instead of waiting for the next onResume.
		actionbar.setActionBarHomeListener(new ActionItem(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						open();
						WorkApp.getShare().put("first_checkin", 1);
						actionbar.getActionBarIndicator().setVisibility(View.GONE);

					}
				}));
		// 设置右上角的消息图标
		actionbar.addAction(new ActionItem(ActionMode.Image,
				R.drawable.actionbar_msg_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(HomeActivity.this,
								NoticeActivity.class));

					}
				}));
		// 设置加号按钮
		actionbar.addAction(new ActionItem(ActionMode.Image,
				R.drawable.actionbar_add_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						popUpMyOverflow();
					}
				}));

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerListener(drawerListener);
		mDrawerView = findViewById(R.id.drawer_view);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		// Row clicks go to onItemClick, which maps list positions to screens.
		mDrawerList.setAdapter(new SlidmenuAdapter(this));
		mDrawerList.setOnItemClickListener(this);

		// The radar fragment is kept in a field because onBackPressed asks it to handle back
		// first. The page order here (0 radar, 1 messages, 2 discovery) must match the indexes
		// used in onClick and updateBottomStatus.
		radarContentFragment = new RadarContentFragment();
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(radarContentFragment);
		fragmentList.add(new MessageFragment());
		fragmentList.add(new DiscorveryFragment());
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new AppFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setOnPageChangeListener(this);
		// With three pages, a limit of 2 keeps every fragment alive while switching tabs.
		viewpager.setOffscreenPageLimit(2);

		tabIndicator_xiabanyue = (TabIndicator) findViewById(R.id.tabindicator_xiabanyue);
		tabIndicator_xiabanyue.setText("下班约");
		tabIndicator_xiabanyue.setOnClickListener(this);

		tabIndicator_xiaoxi = (TabIndicator) findViewById(R.id.tabindicator_xiaoxi);
		tabIndicator_xiaoxi.setText("消息");
		tabIndicator_xiaoxi.setOnClickListener(this);

		tabIndicator_faxian = (TabIndicator) findViewById(R.id.tabindicator_faxian);
		tabIndicator_faxian.setText("发现");
		tabIndicator_faxian.setOnClickListener(this);
		// Paints the tab row for the starting page, since onPageSelected fires only on later page
		// changes.
		updateBottomStatus(viewpager.getCurrentItem());

		mUserInfoLayout = findViewById(R.id.user_info_layout);
		mAgeSexText = (TextView) mUserInfoLayout.findViewById(R.id.user_age_sex);
		mUserConstellationText = (TextView) mUserInfoLayout.findViewById(R.id.user_constellation);
		mUserNameText = (TextView) mUserInfoLayout.findViewById(R.id.user_name);
		mUserAvatarImage = (ImageView) mUserInfoLayout.findViewById(R.id.user_avatar);
		mSignatureText = (EditText) findViewById(R.id.user_signature_text);
		mUserInfoBGImage = (ImageView) mUserInfoLayout.findViewById(R.id.user_info_layout_bg);
		mSignatureText.setOnClickListener(this);
		findViewById(R.id.menu_set).setOnClickListener(this);
		findViewById(R.id.user_avatar).setOnClickListener(this);
		findViewById(R.id.user_avatar_edit).setOnClickListener(this);
		findViewById(R.id.slide_menu_home).setOnClickListener(this);
		// A null listener still marks the header as clickable, so taps on it are consumed there
		// instead of falling through to views beneath.
		findViewById(R.id.user_info_layout).setOnClickListener(null);
		// 启动融云的服务
		startService(new Intent(this, RongImService.class));
		// 更新消息的总数
		updateMessageCount();
		// 注册更新用户信息的广播
		updateUserInfoReceiver = new UpdateUserInfoReceiver();
		// One filter carries all four actions, and UpdateUserInfoReceiver tells them apart by
		// action string. A new action must therefore be added both here and in the receiver.
		IntentFilter filter = new IntentFilter();
		// 更新用户信息的广播
		filter.addAction("intent.action.update_userinfo");
		// 消息的广播-融云
		filter.addAction("intent.action.update.msg.count");
		// 有未读的通知
		filter.addAction("intent.action.update.nofity.count");
		// 通知被读取
		filter.addAction("intent.action.update.nofity.count.clear");
		// 注册广播
		registerReceiver(updateUserInfoReceiver, filter);
	}

	/**
	 * 打开侧滑栏
	 */
	public void open() {
		// Acts as a toggle: it closes the drawer when it is open and opens it otherwise.
		if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
			mDrawerLayout.closeDrawer(mDrawerView);
		} else {
			mDrawerLayout.openDrawer(mDrawerView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
			long id) {
		// Positions must follow the row order of SlidmenuAdapter; any position outside 0 to 5 does
		// nothing.
		switch (position) {
		case 0:
			// 我的签到
			TelephonyManager tm = (TelephonyManager) this
			.getSystemService(TELEPHONY_SERVICE);
			// The check-in page opens in WebActivity, with the device id from TelephonyManager
			// appended as the udid query value.
			String url = "http://checkin.example/act/list?pr=PR_KEY_PLACEHOLDER&udid=" + tm.getDeviceId();
			Intent intent = new Intent(this, WebActivity.class);
			// The title is passed as a string resource id, which is an int, not as text, so
			// WebActivity has to read it as an int.
			intent.putExtra("title", R.string.slide_woqiandao);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case 1:
			// 我的相册
			Intent intent1 = new Intent(this, UserPictureActivity.class);
			intent1.putExtra(IntentCom.Intent_USER_CODE,
					loginUserObject.getUserCode());
			startActivity(intent1);
			break;
		case 2:
			// 我的圈子
			startActivity(new Intent(this, UserCircleActivity.class));
			break;
		case 3:
			// 礼物中心
			startActivity(new Intent(this, UserGiftActivity.class));
			break;
		case 4:
			//钻元宝充值
			startActivity(new Intent(this,IngotRechargeActivity.class));
			break;
		case 5:
			// 编辑资料
			startActivity(new Intent(this, UserInfoEditActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only move the pager. The tab colors and the title then change through
		// onPageSelected, which calls updateBottomStatus.
		switch (v.getId()) {
		case R.id.tabindicator_xiabanyue:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tabindicator_xiaoxi:
			viewpager.setCurrentItem(1);
			break;
		case R.id.tabindicator_faxian:
			viewpager.setCurrentItem(2);
			break;
		case R.id.user_avatar:
			// 点击头像去个人空间
			toUserZone(null);
			break;
		case R.id.user_avatar_edit:
			// 修改资料
			startActivity(new Intent(this, UserInfoEditActivity.class));
			break;
		case R.id.slide_menu_home:
			// 去个人空间
			toUserZone(null);
			break;
		case R.id.user_signature_text:
			// 侧滑菜单个人信息－签名部分
			mSignatureText.setCursorVisible(true);
			break;
		case R.id.menu_set:
			// 点击打开设置页面
			startActivity(new Intent(this, SettingActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description 前往个人空间
	 * @param action
	 */
	private void toUserZone(String action) {
		// Both callers pass null, so no action is set and the zone opens with the logged-in user's
		// code alone.
		Intent intent = new Intent(this, UserZoneActivity.class);
		intent.putExtra(IntentCom.Intent_USER_CODE,
				loginUserObject.getUserCode());
		if (!TextUtils.isEmpty(action)) {
			intent.setAction(action);
		}
		startActivity(intent);
	}

	private DrawerListener drawerListener = new DrawerListener() {

		@Override
		public void onDrawerStateChanged(int arg0) {

		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		// Each opening redraws the header from loginUserObject, so edits saved elsewhere and
		// broadcast appear the next time the drawer is shown.
		@Override
		public void onDrawerOpened(View v) {
			// 侧滑栏打开时刷新用户信息
			updateUserInfo(loginUserObject);
		}

		@Override
		public void onDrawerClosed(View v) {
			// Every close posts the trimmed signature to the server, even when it is unchanged,
			// and at once stores it locally as the user description. The server's success reply
			// later sets the separate signature field.
			String signature = mSignatureText.getText().toString().trim();
			updateUserSignature(signature);
			loginUserObject.setUserDesc(signature);
			WorkApp.setLoginUserObject(loginUserObject);
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Fills the drawer header and the action-bar avatar once the views from initView exist.
		// Later refreshes come from the drawer opening and from the profile broadcast.
		updateUserInfo(loginUserObject);
	}

	/**
	 * 
	 * @Description 主界面底部图标点击切换图标
	 * @param tab
	 */
	public void updateBottomStatus(int tab) {
		// Each case sets the title, colors the chosen tab pink with its clicked icon, and resets
		// the other two tabs. A tab value outside 0 to 2 changes nothing.
		switch (tab) {
		case 0:
			// 首页下班约
			actionbar.setTitle(R.string.title_home);
			tabIndicator_xiabanyue
			.setTextColor(getResources().getColor(R.color.text_pink));
			tabIndicator_xiabanyue
			.setIndicator(R.drawable.tabbar_xiabanyue_click);
			tabIndicator_xiaoxi.setTextColor(getResources().getColor(
					R.color.text_color));
			tabIndicator_xiaoxi.setIndicator(R.drawable.tabbar_xiaoxi_initial);
			tabIndicator_faxian.setTextColor(getResources().getColor(
					R.color.text_color));
			tabIndicator_faxian.setIndicator(R.drawable.tabbar_faxian_initial);

			break;
		case 1:
			// 消息
			actionbar.setTitle(R.string.title_msg);
			tabIndicator_xiabanyue.setTextColor(getResources().getColor(
					R.color.text_color));
			tabIndicator_xiabanyue
			.setIndicator(R.drawable.tabbar_xiabanyue_initial);
			tabIndicator_xiaoxi.setTextColor(getResources().getColor(
					R.color.text_pink));
			tabIndicator_xiaoxi.setIndicator(R.drawable.tabbar_xiaoxi_click);
			tabIndicator_faxian.setTextColor(getResources().getColor(
					R.color.text_color));
			tabIndicator_faxian.setIndicator(R.drawable.tabbar_faxian_initial);

			break;
		case 2:
			// 首页发现
			actionbar.setTitle(R.string.title_discorvery);
			tabIndicator_xiabanyue.setTextColor(getResources().getColor(
					R.color.text_color));
			tabIndicator_xiabanyue
			.setIndicator(R.drawable.tabbar_xiabanyue_initial);
			tabIndicator_xiaoxi.setTextColor(getResources().getColor(
					R.color.text_color));
			tabIndicator_xiaoxi.setIndicator(R.drawable.tabbar_xiaoxi_initial);
			tabIndicator_faxian.setTextColor(getResources().getColor(
					R.color.text_pink));
			tabIndicator_faxian.setIndicator(R.drawable.tabbar_faxian_click);

			break;
		}
	}

	/**
	 * 
	 * @Description 更新用户信息
	 * @param userObject
	 */
	private void updateUserInfo(UserObject userObject) {
		// Pushes each profile field into the drawer header. updateUserHeadView also rebuilds the
		// blurred header background once the avatar image finishes loading.
		updateSexAgeView(userObject.getSex(), userObject.getAge());
		updateConstellationText(userObject.getConstellation());
		updateUserNameText(userObject.getName());
		updateActionBarAvatar(userObject);
		updateUserHeadView(userObject.getHeadUrl());
		updateSignatureText(userObject.getUserDesc());
	}

	private void updateActionBarAvatar(UserObject userObject) {
		WorkApp.finalBitmap
		.displayAvatar(actionbar.getActionBarAvatar(),
				userObject.getHeadUrl());
	}

	/**
	 * @Description 更新消息的总数
	 */
	private void updateMessageCount() {
		// 消息显示
		int count = Database.getInstance(WorkApp.workApp).queryAllCount();
		// The count comes from the local database, not from the server, and it is refreshed on the
		// msg.count broadcast.
		tabIndicator_xiaoxi.setMessageCount(count);
	}

	/**
	 * UniversalImageLoader事件
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
			// Only a successful load that yields a bitmap rebuilds the background; failures and
			// cancellations leave the previous background in place.
			if (bitmap != null) {
				updateUserInfoBG(bitmap);
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}
	};

	/**
	 * 
	 * @Description 设置用户信息的背景
	 * @param bitmap
	 */
	private void updateUserInfoBG(Bitmap bitmap) {
		// The loaded avatar is only drawn from, never changed; the background gets the shrunk,
		// blurred copy.
		mUserInfoBGImage.setImageBitmap(blurBitmap(bitmap));
	}

	/**
	 * Shrinks the image to one sixth of its size, then blurs it with radius 2. For a 600 by 480
	 * avatar the overlay is 100 by 80, and the canvas scale of 1/6 makes the full-size draw at 0,0
	 * fill it exactly. Sizes are truncated, so the source must be at least 6 pixels on each side
	 * for createBitmap to accept the dimensions.
	 */
	private Bitmap blurBitmap(Bitmap bitmap) {
		float scaleFactor = 6;
		float radius = 2;

		Bitmap overlay = Bitmap
				.createBitmap((int) (bitmap.getWidth() / scaleFactor),
						(int) (bitmap.getHeight() / scaleFactor),
						Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		// Filtering smooths the downscale; without it the shrunk copy would be blocky before the
		// blur is applied.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return FastBlur.doBlur(overlay, (int) radius, true);
	}

	/**
	 * 
	 * @Description 更新用户头像
	 * @param headUrl
	 */
	private void updateUserHeadView(String headUrl) {
		WorkApp.finalBitmap.displayAvatar(mUserAvatarImage, headUrl,
				imageLoadingListener);
	}

	/**
	 * 
	 * @Description 更新用户星座文字
	 * @param constellation
	 */
	private void updateConstellationText(String constellation) {
		mUserConstellationText.setText(constellation);
	}

	/**
	 * 
	 * @Description 更新用户名字文字
	 * @param userNmae
	 */
	private void updateUserNameText(String userNmae) {
		mUserNameText.setText(userNmae);
	}

	/**
	 * 
	 * @Description 更新签名文字
	 * @param signatureStr
	 */
	private void updateSignatureText(String signatureStr) {
		// An empty or null signature leaves whatever text is already in the field, cursor state
		// included.
		if (!TextUtils.isEmpty(signatureStr)) {
			mSignatureText.setText(signatureStr);
			mSignatureText.clearFocus();
			mSignatureText.setCursorVisible(false);
		}
	}

	/**
	 * 
	 * @Description 更新性别，年龄view
	 * @param sex
	 * @param age
	 */
	private void updateSexAgeView(int sex, int age) {
		// Age is shown as plain number text on the sex-colored badge.
		mAgeSexText.setText(String.valueOf(age));
		Drawable bgDrawable;
		Drawable leftIcon;
		// A value of 1 selects the male drawables and 2 the female ones; any other value falls
		// back to the male drawables.
		if (sex == 1) {
			// 男
			bgDrawable = getResources().getDrawable(R.drawable.square_male);
			leftIcon = getResources().getDrawable(R.drawable.male);
		} else if (sex == 2) {
			bgDrawable = getResources().getDrawable(R.drawable.square_bg_female);
			leftIcon = getResources().getDrawable(R.drawable.female);
		} else {
			bgDrawable = getResources().getDrawable(R.drawable.square_male);
			leftIcon = getResources().getDrawable(R.drawable.male);
		}
		// 这一步必须要做,否则不会显示.
		leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(),
				leftIcon.getMinimumHeight());
		mAgeSexText.setBackgroundDrawable(bgDrawable);
		mAgeSexText.setCompoundDrawables(leftIcon, null, null, null);
	}

	/**
	 * @Description 构建修改签名的请求参数
	 * @param signature
	 * @return
	 */
	private JSONObject getUserSignature(String signature) {
		// If put fails, the object is still returned, only without the signature field; the caught
		// exception is just printed.
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("signature", signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 
	 * @Description 用户修改签名,提交服务器
	 * @param signature
	 */
	private void updateUserSignature(final String signature) {
		// The endpoint path travels inside the body built by RequestParams.buildParams, while the
		// request itself always goes to URL_BASE. getUserTally uses the same scheme.
		String url = RequestUrl.URL_BASE;
		JSONObject data = getUserSignature(signature);

		JSONObject jsonRequest = RequestParams.buildParams(this,
				RequestUrl.URL_USER_SIGNATURE, data);

		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST,
				url, jsonRequest, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType parentType = new ParentType(ResponseObject.class,
						UserObject.class);
				ResponseObject<UserObject> responseObjectList = new Gson()
				.fromJson(response.toString(),
						parentType.getType());
				// Only a result of 10000 updates the cached signature. Other results and network
				// errors, whose listener is empty, leave local state as it was set when the drawer
				// closed.
				if (responseObjectList.result == 10000) {
					loginUserObject.setSignature(signature);
					WorkApp.setLoginUserObject(loginUserObject);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		RequestManager.addRequest(request, HomeActivity.this);
	}

	/**
	 * 用户再次点击，退出应用
	 */
	boolean flag = false;
	/**
	 * The reset is posted on the main looper. The Thread below is only used as a Runnable and is
	 * never started, so its run executes on the UI thread.
	 */
	private Handler handler = new Handler() {
	};
	private Thread thread = new Thread() {
		public void run() {
			// Toggles rather than setting false. The single post after the first back press
			// returns flag to false two seconds later.
			flag = !flag;
		};
	};

	@Override
	public void onBackPressed() {
		// Back is handled in this order: close an open drawer; otherwise let the radar fragment
		// consume it; otherwise require a second press within about two seconds before finishing.
		if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
			// 如果侧滑菜单打开，则关闭。
			mDrawerLayout.closeDrawer(mDrawerView);
		} else {
			// 如果侧滑菜单没打开，则执行radarContentFragment的onBackPressed()
			if (!radarContentFragment.onBackPressed()) {
				if (flag) {
					finish();
				} else {
					ToastUtil.showToast(HomeActivity.this,
							getString(R.string.label_exit));
					// 点击提示标示
					flag = true;
					//2秒内有效
					handler.postDelayed(thread, 2000);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipes and tab taps both arrive here, which keeps the tab row and the title in step with
		// the page.
		updateBottomStatus(position);
	}

	/**
	 * @Description 添加弹出菜单
	 */
	public void popUpMyOverflow() {
		// Inflates a fresh menu on every call, and each of its buttons dismisses the popup as well
		// as opening its screen or dialog.
		final View popView = LayoutInflater.from(HomeActivity.this).inflate(
				R.layout.action_menu, null);
		final PopupWindow popWind = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popView.findViewById(R.id.btn_zuanyuanbao).setOnClickListener(
				new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWind.dismiss();
				InviteFragment fzyb = InviteFragment.newInstance();
				fzyb.show(getSupportFragmentManager(), "dialog");

			}
		});
		popView.findViewById(R.id.btn_sendleer).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWind.dismiss();
						startActivity(new Intent(HomeActivity.this,
								LeerListActivty.class));
					}
				});
		popView.findViewById(R.id.btn_addfriend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWind.dismiss();
						startActivity(new Intent(HomeActivity.this,
								AddFriendActivity.class));
					}
				});
		popView.findViewById(R.id.btn_addCircle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HomeActivity.this,
								AddCircleActivity.class));
						popWind.dismiss();
					}
				});
		// A non-null background, here an empty BitmapDrawable, is what lets the focusable popup
		// close on outside touches and on back on older platforms.
		popWind.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		popWind.setOutsideTouchable(true);
		popWind.setAnimationStyle(android.R.style.Animation_Dialog);
		// Anchored under action view 0, the same view whose tv_count badge updateNotifyStatus
		// sets.
		popWind.showAsDropDown(actionbar.getActionView(0));
	}

	/**
	 * 
	 * @Description 更新通知状态
	 * @param count
	 */
	private void updateNotifyStatus(int count) {
		// For example, a count of 12 shows N, a count of 3 shows 3, and 0 or a negative count
		// hides the badge.
		TextView tvCount = (TextView) actionbar.getActionView(0).findViewById(
				R.id.tv_count);
		// 消息提示最大的数字为9，超过9设值为N
		if (count > 9) {
			tvCount.setText("N");
			tvCount.setVisibility(View.VISIBLE);
		} else if (count > 0 && count <= 9) {
			tvCount.setText(String.valueOf(count));
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	/**
	 * @Description 获取通知数量
	 */
	private void getUserTally() {
		String url = RequestUrl.URL_BASE;
		JSONObject jsonRequest = RequestParams.buildParams(this,
				"/usercenter/getUserTally", null);

		// Method 1 is Volley's POST code, the same as Method.POST in updateUserSignature.
		// buildParams gets a null body because the tally request needs no data.
		JsonRequest<JSONObject> request = new JsonObjectRequest(1, url,
				jsonRequest, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType parentType = new ParentType(
						ResponseObject.class, UserTallyModel.class);
				ResponseObject<UserTallyModel> response2 = new Gson().fromJson(response.toString(), parentType.getType());
				// On a 10000 result, the notify count in data drives the badge; other results and
				// errors leave the badge unchanged.
				if (response2.result == 10000) {
					// 设置通知状态
					updateNotifyStatus(response2.data.getNotifyCount());
				}
			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		RequestManager.addRequest(request, HomeActivity.this);
	}

	/**
	 * 
	 * @Description 自己定义的广播处理类
	 */
	private class UpdateUserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared with each string in turn, so a broadcast that matches none of
			// the four is ignored. The profile action re-reads WorkApp's copy, so later drawer and
			// signature writes start from fresh data.
			if (intent.getAction().equals("intent.action.update_userinfo")) {
				// 更新用户信息
				DLog.d("debug", "收到刷新用户信息的广播");
				loginUserObject = WorkApp.getLoginUserObject();
				updateUserInfo(loginUserObject);
			} else if (intent
					.getAction()
					.equals("intent.action.update.nofity.count")) {
				// 有未读的通知
				getUserTally();
			} else if (intent
					.getAction()
					.equals("intent.action.update.nofity.count.clear")) {
				// 通知被读取
				updateNotifyStatus(0);
			} else if (intent
					.getAction()
					.equals("intent.action.update.msg.count")) {
				// 更新消息的总数
				updateMessageCount();
			}
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	    // Third-party sign-in results arrive here, and they are forwarded only when a registered
	    // SSO handler matches the request code.
	    UMSsoHandler ssoHandler= mController.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
}
