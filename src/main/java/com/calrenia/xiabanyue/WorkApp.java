/*
 * Application subclass that sets up process-wide services at startup and gives static access to
 * the current user and a shared xUtils database. onCreate stores the instance first, because
 * getDbUtils, getUserCode, getUserToken and getCurrentUser all read it. It then sets logging, the
 * request manager and Fresco, starts the Rong IM SDK only in the main or push process, and creates
 * the local tables. getCurrentUser layers three sources: the UserApi local store keyed by the
 * saved user code, then the saved preference object, then an empty UserModel.
 */
package com.calrenia.xiabanyue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.model.ConfigModel;
import com.calrenia.xiabanyue.model.CustomEmojiModel;
import com.calrenia.xiabanyue.model.TrendsCacheModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.im.ImManager;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendDateMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendEmojiMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendGiftMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendLeerMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendTruthMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendVideoMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.VideoMessageProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendDateMessageProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendEmojiMessageProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.GiftMessageProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.LeerMessageProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.SystemConversationProvider;
import com.calrenia.xiabanyue.ui.activity.im.provider.TruthMessageProvider;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

public class WorkApp extends Application {
	/**
	 * Set in onCreate and null until then, so the static helpers below must not run earlier.
	 */
	public static WorkApp instance;

	public static WorkApp getInstance() {
		return instance;
	}

	/**
	 * Created lazily by getDbUtils and then shared for the life of the process.
	 */
	private static DbUtils dbUtils;

	/**
	 * Returns the name of the running process whose pid matches this one, or null when no entry
	 * matches; onCreate uses it to tell the main process from the push process.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return processName;
	}

	/**
	 * Saves under the model's own user code, so user must not be null.
	 */
	public static void saveUser(UserModel user) {
		UserApi.getInstance().saveUserLocal(user.getUserCode(), user);
	}

	/**
	 * Opens calrenia_cache.db at version 1 on first call. Needs instance set, so it must not run
	 * before onCreate assigns it.
	 */
	public static final DbUtils getDbUtils() {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(instance, "calrenia_cache.db", 1,
					new NoOpUpgradeListener());
			dbUtils.configAllowTransaction(true);
			dbUtils.configDebug(true);
		}

		return dbUtils;
	}

	/**
	 * Never returns null: a miss in UserApi falls back to the PrefStore copy, and a miss there
	 * yields a fresh empty UserModel, so callers cannot detect a missing user by checking for
	 * null.
	 */
	public static UserModel getCurrentUser() {
		UserModel userModel = null;
		String userCode = getUserCode();
		userModel = UserApi.getInstance().getLocalUser(userCode);
		if (userModel == null) {
			userModel = PrefStore.loadObject(instance,
					PrefKeys.LOGIN_USER_OBJECT, UserModel.class);
			if (userModel == null) {
				userModel = new UserModel();
			}
		} else {
			LogUtils.d("mobile:" + userModel.getMobile());
		}
		return userModel;
	}

	public static String getUserCode() {
		// Empty string when no code has been saved; getCurrentUser then passes that empty value to
		// UserApi as the lookup key.
		return PrefStore.getString(instance, PrefKeys.LOGIN_USER_CODE, "");
	}

	public static String getUserToken() {
		return PrefStore.getString(instance, PrefKeys.LOGIN_USER_TOKEN, "");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so that classes in secondary dex files
		// can be loaded by anything that runs at startup.
		MultiDex.install(this);
	}

	/**
	 * Reads the UMENG_CHANNEL string from this package's manifest meta-data.
	 */
	public String getChannelName() {
		ApplicationInfo info = null;
		try {
			info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String msg = info.metaData.getString("UMENG_CHANNEL");
		return msg;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so that later steps, and the static helpers they reach,
		// see a non-null instance.
		instance = this;

		// Turns off LogUtils debug, error and info output for the whole process.
		LogUtils.allowD = false;
		LogUtils.allowE = false;
		LogUtils.allowI = false;

		// 初始化RequestManager
		RequestManager.init(this);

		// 打印logcat
		FLog.setMinimumLoggingLevel(FLog.VERBOSE);

		// 缓存配置
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
				.setMaxCacheSize(50 * 1024 * 1024).build();
		ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
				.newBuilder(instance).setDownsampleEnabled(true)
				.setDecodeMemoryFileEnabled(true)
				.setDecodeFileDescriptorEnabled(true)
				.setResizeAndRotateEnabledForNetwork(true)
				.setMainDiskCacheConfig(diskCacheConfig)
				.setSmallImageDiskCacheConfig(diskCacheConfig).build();
		Fresco.initialize(instance, imagePipelineConfig);

		// The main process and the io.rong.push process both init RongIM, and any other process
		// skips the IM setup; the process name is looked up again for each comparison.
		if (getApplicationInfo().packageName.equals(getCurrentProcessName(getApplicationContext()))
				|| "io.rong.push".equals(getCurrentProcessName(getApplicationContext()))) {
			// 初始化融云IM SDK
			RongIM.init(this);
			// Only the main process registers the exception handler, the custom message types,
			// their templates and the system conversation template.
			if (getApplicationInfo().packageName
					.equals(getCurrentProcessName(getApplicationContext()))) {

				ImManager.init(WorkApp.this);
				// Replaces the default handler for uncaught exceptions on every thread of the main
				// process.
				Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(WorkApp.this));
				// Registrations run in order; the first one that throws stops the rest, and the
				// exception is only printed, so startup continues.
				try {
					RongIM.registerMessageType(ExtendGiftMessageContent.class);
					RongIM.registerMessageType(ExtendLeerMessageContent.class);
					RongIM.registerMessageType(ExtendCardMessageContent.class);
					RongIM.registerMessageType(ExtendDateMessageContent.class);
					RongIM.registerMessageType(ExtendVideoMessageContent.class);
					RongIM.registerMessageType(ExtendEmojiMessageContent.class);
					RongIM.registerMessageType(ExtendTruthMessageContent.class);
					RongIM.registerMessageTemplate(new GiftMessageProvider());
					RongIM.registerMessageTemplate(new ExtendCardMessageProvider());
					RongIM.registerMessageTemplate(new LeerMessageProvider());
					RongIM.registerMessageTemplate(new ExtendDateMessageProvider());
					RongIM.registerMessageTemplate(new VideoMessageProvider());
					RongIM.registerMessageTemplate(new ExtendEmojiMessageProvider());
					RongIM.registerMessageTemplate(new TruthMessageProvider());
					RongContext.getInstance().registerConversationTemplate(new SystemConversationProvider());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Sits outside the process check, so every process opens calrenia_cache.db and ensures the
		// five tables exist; a DbException is printed and the rest of onCreate still runs.
		try {
			DbUtils db = WorkApp.getDbUtils();
			db.createTableIfNotExist(CircleModel.class);
			db.createTableIfNotExist(ConfigModel.class);
			db.createTableIfNotExist(ChatUserModel.class);
			db.createTableIfNotExist(CustomEmojiModel.class);
			db.createTableIfNotExist(TrendsCacheModel.class);

		} catch (DbException e) {
			e.printStackTrace();
		}

		// Runs last, after the tables exist, in every process.
		EmojiManager.getInstance().loadEmojis(this);
	}
}
