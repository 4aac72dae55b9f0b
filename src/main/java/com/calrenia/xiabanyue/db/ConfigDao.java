/*
 * Singleton DAO that fetches a configuration row by its key column; writes go through BaseDao's
 * save methods.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.ConfigModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class ConfigDao extends BaseDao<ConfigModel> {
	private static ConfigDao instance = new ConfigDao();

	public ConfigDao() {
		super(WorkApp.getDbUtils());
	}

	public static ConfigDao getInstance() {
		return instance;
	}

	public ConfigModel findByKey(String key) throws DbException {
		// Returns the first match, so a duplicated key yields just one of its rows.
		Selector selector = Selector.from(ConfigModel.class).where("key", "=", key);
		return db.findFirst(selector);
	}

}
