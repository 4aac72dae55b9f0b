/*
 * Declares shared constants for the rest of the program: string keys, dotted action names, a page
 * size and a few fixed configuration strings. Fields marked final are compile-time constants whose
 * values are copied into the classes that use them, so changing one needs those classes rebuilt.
 * The plain static fields can be reassigned at runtime by any class, and every later reader then
 * sees the new value.
 */
package com.calrenia.xiabanyue.utils;

public class Constants {

	/**
	 * A key names one stored value, so every class that reads or writes the same entry must use
	 * this constant rather than retyping its text.
	 */
	public final static String FIRST_LOGIN = "is_first_login";
	public final static String FIRST_CHECKIN = "first_checkin";
	
	public static String IS_NOT_LOGIN = "is_not_login";
	
	public static String IS_FIRST_FLASH = "is_first_flash";
	public static String login_alldata = "login_alldata";
	public static String LOGIN_USER_OBJECT = "login_user_object";
	public static String LOGIN_USER_TOKEN = "login_user_token";
	public static String LOGIN_USER_CODE = "login_user_code";
	
	public static String LOCATION_MODEL = "location_model";
	
	public static String appointment_location = "appointment_location";
	public static String appointment_receipt = "appointment_receipt";
	public static String appointment_desc = "appointment_desc";
	public static String appointment_sex = "appointment_sex";
	
	/**
	 * Each action string must stay distinct from every other one, because a sender and a receiver
	 * are matched only by comparing this text.
	 */
	public final static String ACTION_UPDATE_USER_INFO = "intent.action.update_userinfo";
	
	public final static String ACTION_UPDATE_MESSAGE_COUNT = "intent.action.update.msg.count";
	public final static String ACTION_UPDATE_APPOINTMENT = "intent.action.update.appointment";
	
	public final static String ACTION_UPDATE_PHOTO_RESULT = "intent.action.update.photo.result";
	public final static String ACTION_PHOTO_AVATAR = "intent.action.photo.avatar";
	public final static String ACTION_PHOTO_ZONE = "intent.action.photo.zone";
	public final static String ACTION_PHOTO_CHAT = "intent.action.photo.chat";
	public final static String ACTION_PHOTO_CANCEL = "intent.action.photo.cancel";
	public final static String ACTION_CIRCLE_REQUEST = "intent.action.circle.request";

	/**
	 * Not final, so this value can be replaced at runtime like the other plain static fields.
	 */
	public static String MYTIP = "0000000006039CAB";
	public static final String isFirst_FindFriend = "isfirst_findfriend";
	public final static String ACTION_USER_PHOTO_FRAGMENT = "intent.action.user.photo.fragment";
	public final static String ACTION_UPDATE_NOTIFY_COUNT = "intent.action.update.nofity.count";
	public final static String ACTION_UPDATE_NOTIFY_COUNT_CLEAR = "intent.action.update.nofity.count.clear";
	/**
	 * From here some action names use a dotted package-like form instead of the intent.action
	 * prefix, and both sides of a broadcast must use the same constant.
	 */
	public final static String ACTION_DELETE_PIC = "com.peace.work.deletepic";
	
	/**
	 * Page size of 15 items; since it is not final, an assignment anywhere changes it for every
	 * later caller.
	 */
	public static int pageMaxNumber = 15;
	// 消息设置之新消息通知
	public final static String MSG_NOTIFY = "msgnotify";
	// 消息设置之新消息顶部提示
	public final static String MSG_NOTIFY_INFO = "msgnotify_info";
	/**
	 * Sound and vibration settings keys share the msgnotify prefix with the two notification keys
	 * above.
	 */
	public final static String MSG_NOTIFY_MUSIC = "msgnotify_music";
	public final static String MSG_NOTIFY_VIBRATION = "msgnotify_vibration";
	
	public final static String ACTION_MESSAGELIST_CHANGE = "com.peace.work.messagelist.change";
	public final static String ACTION_MESSAGEGROUP_CHANGE = "com.peace.work.messageroup.change";
	public final static String ACTION_MESSAGECHAT_CHANGE = "com.peace.work.messagechat.change";
	public final static String ACTION_MEINFO_CHANGE = "com.peace.work.meinfo.change";
	
	public final static String ACTION_REC_GIFT = "com.peace.work.rec.gift";
	public final static String ACTION_REPEAT_LOGIN = "com.peace.work.repeat.login";
	
	public static String unreadcount = "unread_count";
	
	// 启动页面获取的图片name
	public final static String START_PAGE_IMAGE_NAME = "start_page_image_name";
	public final static String START_PAGE_IMAGE_CODE = "start_page_image_code";
	public final static String SHARE_DOWNLOAD_URL = "http://www.share-host.example";
	/**
	 * These final values are copied into whatever class reads them when that class is compiled.
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String SHARE_URL = "http://www.share-host.example/logo2.png";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
}
