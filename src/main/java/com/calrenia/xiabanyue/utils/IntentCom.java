/*
 * Declares the names under which values are passed between screens. A receiver finds a value only
 * if it looks it up with the same field the sender used. Most fields are plain static and can be
 * reassigned; the last three are final.
 */
package com.calrenia.xiabanyue.utils;

public class IntentCom {
		public static String Intent_picShow = "Intent_picShow";
		public static String Intent_picShowPos = "Intent_picShowPos";
		public static String Intent_User_Object = "Intent_User_Object";
		public static String Intent_Friend_Object = "Intent_Friend_Object";
		public static String Intent_BLOG_CODE = "Intent_BLOG_code";
		public static String Intent_BLOG_LIST = "Intent_BLOG_list";
		public static String Intent_IS_RECOMM="Intent_is_recomm";
		/**
		 * From here the names drop the Intent_ prefix and use short camel-case text, so their
		 * values differ from the field names.
		 */
		public static String Intent_USER_CODE="userCode";
		public static String Intent_FRIEND_CODE="friendCode";
		public static String Intent_Top_Code="topCode";
		public static String Intent_GIFT_OBJECT="giftobject";
		public static String Intent_CIRCLE_OBJECT="circleobject";
		public static String Intent_EXCHANGE_OBJECT="exchangeobject";
		/**
		 * Only these last three names are final, so only they cannot be reassigned at runtime.
		 */
		public static final String Intent_Find_Notify="Intent_Find_Notify";
		public static final String Intent_Update_FindFragment="Intent_Update_FindFragment";
		public static final String Intent_Factory_Model = "Intent_Factory_Model";
}
