/*
 * Singleton DAO for cached trends, keyed by a user code together with a category number.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.TrendsCacheModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class TrendsCacheDao extends BaseDao<TrendsCacheModel> {
	private static TrendsCacheDao instance = new TrendsCacheDao();

	private TrendsCacheDao() {
		super(WorkApp.getDbUtils());
	}

	public static TrendsCacheDao getInstance() {
		return instance;
	}

	public TrendsCacheModel findByUserCodeAndCategory(String userCode, int category) throws DbException {
		// Both user_code and category must match, so one user can hold a cached row per category.
		Selector selector = Selector.from(TrendsCacheModel.class).where("user_code", "=", userCode)
				.and("category", "=", category);
		return db.findFirst(selector);
	}

}
