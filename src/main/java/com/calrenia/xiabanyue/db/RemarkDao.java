/*
 * Singleton DAO that finds a remark row by the user_code it belongs to; saves come from BaseDao.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.RemarkModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class RemarkDao extends BaseDao<RemarkModel> {
	/**
	 * Created on class load, which needs WorkApp's DbUtils to exist already.
	 */
	private static RemarkDao instance = new RemarkDao();

	public RemarkDao() {
		super(WorkApp.getDbUtils());
	}

	public static RemarkDao getInstance() {
		return instance;
	}
	
	public RemarkModel findByUserCode(String userCode) throws DbException {
		Selector selector = Selector.from(RemarkModel.class).where("user_code", "=", userCode);
		return db.findFirst(selector);
	}

	
}
