/*
 * Key names passed to PrefStore, among them the stored user object, token and user code that
 * WorkApp reads; the fields are static but not final, so reassigning one changes the key for every
 * reader.
 */
package com.calrenia.xiabanyue;

public class PrefKeys {

	public static String IS_NOT_LOGIN = "is_not_login";

	public static String IS_FIRST_FLASH = "is_first_flash";

	public static String LOGIN_ALLDATA = "login_alldata";

	public static String LOGIN_USER_OBJECT = "login_user_object";

	public static String LOGIN_USER_TOKEN = "login_user_token";

	public static String LOGIN_USER_CODE = "login_user_code";

	public static String LOCATION_MODEL = "location_model";

	public static String EXIT_TO_HOME = "exit_to_home";
}
