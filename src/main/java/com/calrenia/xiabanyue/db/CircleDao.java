/*
 * Singleton DAO for circle rows: finds one by circle_code and can clear the whole table.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.CircleModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class CircleDao extends BaseDao<CircleModel> {
	/**
	 * Created at class load, so the DbUtils from WorkApp must be ready by the first getInstance
	 * call.
	 */
	private static CircleDao instance = new CircleDao();

	private CircleDao() {
		super(WorkApp.getDbUtils());
	}

	public static CircleDao getInstance() {
		return instance;
	}

	public CircleModel findByCircleCode(String circleCode) throws DbException {
		Selector selector = Selector.from(CircleModel.class).where("circle_code", "=", circleCode);
		return db.findFirst(selector);
	}
	
	/**
	 * Removes every CircleModel row.
	 */
	public void deleteAll() throws DbException {
		db.deleteAll(CircleModel.class);
	}

}
