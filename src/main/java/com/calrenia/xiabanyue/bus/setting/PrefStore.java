/*
 * Provides static helpers over the app-private SharedPreferences file "app_info": reading and
 * writing strings and booleans, removing a key, and storing an object as a Gson JSON string under
 * a key. Every helper opens the same file name, so a value written by one can be read by the
 * others.
 */
package com.calrenia.xiabanyue.bus.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefStore {
    /**
     * 获取数据
     */
    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * 存储数据
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit() writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

    /**
     * 存储boolean类型的数据
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 保存对象
     */
    public static void saveObject(Context context, String key, Object object) {
        // The JSON text goes through saveString, so loadObject can read it back with the same key
        // and class.
        String jsonData = new Gson().toJson(object);
        saveString(context, key, jsonData);

    }

    /**
     * 读取对象
     */
    public static <T> T loadObject(Context context, String key, final Class<T> classOfT) {
        // For a key that was never saved, the empty default reaches Gson, which returns null for
        // empty input instead of a new object.
        String jsonData = getString2(context, key, "");
        return new Gson().fromJson(jsonData, classOfT);
    }

    /**
     * 获取boolean类型的数据
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Same lookup as getString2; both names read the same file and key.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getString2(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean2(context, key, defaultValue);
    }

    /**
     * 删除键值对
     */
    public static void removeValue(String key, Context context) {
        // Removing a key that is not present leaves the file unchanged.
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }
}
