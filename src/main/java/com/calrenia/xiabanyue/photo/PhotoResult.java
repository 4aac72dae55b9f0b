/*
 * Process-wide picked-photo store: a static SparseArray keyed by image id, shared by every screen
 * that reads or edits it.
 */
package com.calrenia.xiabanyue.photo;

import android.util.SparseArray;

/**
 * 图片结果类
 * 
 */
public class PhotoResult {
	public static SparseArray<PhotoModel> result = new SparseArray<PhotoModel>();
	
	/**
	 * Linear scan over the stored values that matches on image id, not on object identity.
	 */
	public static boolean isExisted(PhotoModel pm){
		for (int i = 0; i < result.size(); i++) {
			PhotoModel bean = result.get(result.keyAt(i));
			if(bean.getImageId() == pm.getImageId()){
				return true;
			}
		}
		return false;
	}
}
