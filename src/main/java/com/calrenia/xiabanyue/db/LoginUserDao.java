/*
 * Singleton DAO that finds a logged-in user record by user_code, with saves inherited from
 * BaseDao.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.LoginUserModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class LoginUserDao extends BaseDao<LoginUserModel> {
	/**
	 * Eager instance: creating it calls WorkApp.getDbUtils() when the class is first loaded.
	 */
	private static LoginUserDao instance = new LoginUserDao();

	private LoginUserDao() {
		super(WorkApp.getDbUtils());
	}

	public static LoginUserDao getInstance() {
		return instance;
	}

	public LoginUserModel findByUserCode(String userCode) throws DbException {
		Selector selector = Selector.from(LoginUserModel.class).where("user_code", "=", userCode);
		return db.findFirst(selector);
	}

}
