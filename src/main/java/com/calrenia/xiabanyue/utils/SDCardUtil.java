/*
 * Resolves the directories for images and audio and deletes a file by its path. Both directory
 * methods call isCardExist: when external storage is mounted they use an app folder on it, and
 * otherwise they use a subfolder of the app's cache directory. Either way the directory is created
 * if it is missing. isCardExist itself only logs why the storage is unusable and reports false.
 */
package com.calrenia.xiabanyue.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtil {

	/**
	 * 获取图片的保存路径
	 * @return
	 */
	public static String getImagePath(Context context){
		String path = "";
		if(isCardExist()){
			path = Environment.getExternalStorageDirectory().getPath();
			// The returned path ends in a slash, so a caller can append a file name directly.
			path = path + "/xiabanyue/image/";
		} else {
			path = context.getCacheDir().getPath();
			path = path + "/image/";
		}
		File f = new File(path);
		if(!f.exists()){
			f.mkdirs();
		}
		return path;
	}

	public static String getAudioPath(Context context){
		String path = "";
		if(isCardExist()){
			path = Environment.getExternalStorageDirectory().getPath();
			// The audio path follows the same external-or-cache choice as getImagePath, with an
			// audio subfolder instead.
			path = path + "/xiabanyue/audio/";
		} else {
			path = context.getCacheDir().getPath();
			path = path + "/audio/";
		}
		File f = new File(path);
		if(!f.exists()){
			f.mkdirs();
		}
		return path;
	}
	
	/**
	 * Returns false both when no file exists at the path and when deletion fails, so a caller
	 * cannot tell these two cases apart.
	 */
	public static boolean delete(String fName) {
		File f = new File(fName);
		if (f.exists()) {
			return f.delete();
		}
		return false;
	}
	
	/**
	 * 判断SDcard是否已经安装
	 * @return
	 */
	public static boolean isCardExist(){
		boolean isSD = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as usable. Read-only, shared and removed media all return
		// false, which sends the path methods to the cache directory.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			isSD = true;
		} else if (state.equals(Environment.MEDIA_REMOVED))
			DLog.d("DEBUG", "SD卡已经移除或不存在");
		else if (state.equals(Environment.MEDIA_SHARED))
			DLog.d("DEBUG", "SD卡正在使用中");
		else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
			DLog.d("DEBUG", "SD卡只能读，不能写");
		else {
			DLog.d("DEBUG", "SD卡已经移除或不存在");
		}
		return isSD;
	}
	
}
