/*
 * Queries stored messages for the current user, filtered by a set of content types: counts unread
 * ones, pages through them newest first, fetches the latest, and marks them read. Each query reads
 * WorkApp.getUserCode() at call time, so results follow whichever user is active then.
 */
package com.calrenia.xiabanyue.db;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.MessageModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class MessageDao extends BaseDao<MessageModel> {
	private static MessageDao instance = new MessageDao();

	public MessageDao() {
		super(WorkApp.getDbUtils());
	}

	public static MessageDao getInstance() {
		return instance;
	}

	public long countUnread(int[] types) throws DbException {
		Selector selector = Selector.from(MessageModel.class)
				.where("content_type", "in", types)
				.and("current_user_code", "=", WorkApp.getUserCode())
				.and("read_status", "=", "0");
		// Counts rows whose read_status is 0, meaning unread; markAsRead sets the value to 1.
		return db.count(selector);
	}

	public List<MessageModel> findPage(int[] types, int pageIndex) throws DbException {
		LogUtils.d("pageIndex==========" + pageIndex);
		// Sorts by received_time descending (the true flag), ten rows per page; pageIndex counts
		// from 1, so page 3 skips 20 rows and returns rows 21 to 30.
		Selector selector = Selector.from(MessageModel.class)
				.where("content_type", "in", types)
				.and("current_user_code", "=", WorkApp.getUserCode())
				.orderBy("received_time",
						true)
				.limit(10)
				.offset((pageIndex - 1) * 10);
		return db.findAll(selector);
	}
	
	public MessageModel findLatest(int[] types) throws DbException {
		Selector selector = Selector.from(MessageModel.class)
				.where("content_type", "in", types)
				.and("current_user_code", "=", WorkApp.getUserCode())
				.orderBy("received_time",true).limit(1);
		return db.findFirst(selector);
	}
	
	public void markAsRead(int[] types) throws DbException {
		Selector selector = Selector.from(MessageModel.class)
				.where("content_type", "in", types)
				.and("current_user_code", "=", WorkApp.getUserCode());

		// Loads every matching message, read or not, flips each to 1, then writes back only the
		// read_status column.
		List<MessageModel> messages = db.findAll(selector);
		if (messages != null) {
			for (MessageModel message : messages) {
				message.setReadStatus(1);
			}
		}
		db.updateAll(messages, "read_status");
	}

	public List<MessageModel> findAllOrdered(int[] types) throws DbException {
		Selector selector = Selector.from(MessageModel.class)
				.where("content_type", "in", types)
				.and("current_user_code", "=", WorkApp.getUserCode())
				.orderBy("received_time",
						true);
		return db.findAll(selector);
	}

}
