/*
 * Singleton DAO that looks up a chat user row by its user_code column, inheriting save calls from
 * BaseDao.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class ChatUserDao extends BaseDao<ChatUserModel> {
	/**
	 * Built when the class loads, so WorkApp.getDbUtils() must already return the database then.
	 */
	private static ChatUserDao instance = new ChatUserDao();

	private ChatUserDao() {
		super(WorkApp.getDbUtils());
	}

	public static ChatUserDao getInstance() {
		return instance;
	}

	public ChatUserModel findByUserCode(String userCode) throws DbException {
		Selector selector = Selector.from(ChatUserModel.class).where("user_code", "=", userCode);
		return db.findFirst(selector);
	}

}
