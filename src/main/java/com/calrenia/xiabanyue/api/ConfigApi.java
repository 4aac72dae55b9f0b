/*
 * Eager singleton over ConfigDao for reading and saving ConfigModel rows; a DbException is printed
 * and swallowed, so getConfig then returns null and saveConfig returns normally.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.db.ConfigDao;
import com.calrenia.xiabanyue.model.ConfigModel;
import com.lidroid.xutils.exception.DbException;

public class ConfigApi extends BaseApi {

	private static ConfigApi instance = new ConfigApi();

	private ConfigApi() {
	}

	public static ConfigApi getInstance() {
		return instance;
	}

	private ConfigDao dbManager = ConfigDao.getInstance();

	public ConfigModel getConfig(String key) {
		ConfigModel result = null;
		try {
			result = dbManager.findByKey(key);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void saveConfig(ConfigModel cm) {
		try {
			dbManager.save(cm);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
