package com.calrenia.xiabanyue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;

import java.util.ArrayList;
import java.util.List;


/**
 * A single helper holding one writable handle, opened in the constructor. Conversations live in
 * m_message and messages in m_messacge_detail. A message belongs to the conversation whose
 * message_code equals its message_id.
 */
public final class Database extends SQLiteOpenHelper {
	private final static String DB_NAME = "calrenia.db";

	/**
	 * Raising this runs onUpgrade, which drops both tables and every stored message.
	 */
	private final static int DB_VERSION = 2;

	private static Database database = null;

	public SQLiteDatabase sQLiteDatabase = null;

	public Database(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		if (null == sQLiteDatabase) {
			sQLiteDatabase = this.getWritableDatabase();
		}
	}

	/**
	 * Created on the first call; later calls ignore context.
	 */
	public static Database getInstance(Context context) {
		if (null == database) {
			database = new Database(context);
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// message_code is the primary key, so when save() replaces a MessageListModel it
		// overwrites the row with the same code. _id here is an ordinary column, filled only when
		// the content values supply it. SQLite does not enforce the varchar lengths.
		db.execSQL("create table if not exists m_message\n" + "(\n"
				+ "   _id                  INTEGER,\n"
				+ "   current_user_code    varchar(16),\n"
				+ "   message_code         varchar(16),\n"
				+ "   message_type         int,\n"
				+ "   message_url          varchar(64),\n"
				+ "   message_name         varchar(64),\n"
				+ "   user_id         varchar(64),\n"
				+ "   content_type         int,\n"
				+ "   content              varchar(1024),\n"
				+ "   receive_time         long,\n"
				+ "   not_read_count       int,\n"
				+ "   status       int,\n" + "   PRIMARY KEY(message_code)\n"
				+ ");");
		// Every query and onUpgrade use the spelling m_messacge_detail, so renaming the table
		// means changing all of them. The filePath column is read back under that exact name.
		db.execSQL("create table if not exists m_messacge_detail\n" + "(\n"
				+ "   _id                  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "   send_id              varchar(16),\n"
				+ "   current_user_code    varchar(16),\n"
				+ "   message              varchar(1024),\n"
				+ "   content_type         int,\n"
				+ "   chat_type         int,\n"
				+ "   status               int,\n"
				+ "   send_time            long,\n"
				+ "   message_id           varchar(16),\n"
				+ "   is_read              int,\n"
				+ "   duration         int,\n"
				+ "   file_name              varchar(500),\n"
				+ "   file_content              varchar(500),\n"
				+ "  filePath              varchar(64),\n"
				+ "   send_name              varchar(32),\n"
				+ "   send_url              varchar(64)\n" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS m_message");
		db.execSQL("DROP TABLE IF EXISTS m_messacge_detail");
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		if (sQLiteDatabase != null) {
			sQLiteDatabase.close();
		}
		super.close();
	}

	/**
	 * Marks a conversation read: its unread count drops to 0, and every message whose message_id
	 * equals the code gets is_read = 1.
	 */
	public void update(String strMsgCode) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("not_read_count", 0);
		// String.valueOf turns a null code into the text "null", so only rows holding that literal
		// text would match.
		sQLiteDatabase.update("m_message", contentValues, "message_code=?", new String[] { String.valueOf(strMsgCode) });

		ContentValues contentDetail = new ContentValues();
		contentDetail.put("is_read", 1);
		sQLiteDatabase.update("m_messacge_detail", contentDetail, "message_id=?",
				new String[] { String.valueOf(strMsgCode) });
	}

	/**
	 * Matches on user_id alone, so every conversation with that user is renamed, for all stored
	 * current users.
	 */
	public void updateName(String strUserCode, String name) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("message_name", name);
		sQLiteDatabase.update("m_message", contentValues, "user_id=?", new String[] { String.valueOf(strUserCode) });
	}


	/**
	 * The message's messageId is matched against message_code. Setting receive_time moves the
	 * conversation within queryAllChat's newest-first order.
	 */
	public void updateContent(MessageDetailModel msg) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", msg.getMessage());
		contentValues.put("receive_time", msg.getSendTime());
		sQLiteDatabase.update("m_message", contentValues, "message_code=?",
				new String[] { String.valueOf(msg.getMessageId()) });
	}

	/**
	 * Despite the parameter name, the match is on the message row's _id.
	 */
	public void updateStatus(String strMsgCode) {
		ContentValues contentDetail = new ContentValues();
		contentDetail.put("status", 3);
		sQLiteDatabase.update("m_messacge_detail", contentDetail, "_id=?", new String[] { String.valueOf(strMsgCode) });
	}

	/**
	 * The same number is matched against message_type in m_message and against chat_type in
	 * m_messacge_detail.
	 */
	public void updateGroup(int chatType) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("not_read_count", 0);
		sQLiteDatabase.update("m_message", contentValues, "message_type=?", new String[] { String.valueOf(chatType) });

		ContentValues contentDetail = new ContentValues();
		contentDetail.put("is_read", 1);
		sQLiteDatabase.update("m_messacge_detail", contentDetail, "chat_type=?",
				new String[] { String.valueOf(chatType) });
	}

	/**
	 * Returns the new row id, or -1 on failure, on a swallowed exception or for any other type.
	 * Conversations use replace, so an existing message_code is overwritten. Messages use insert
	 * and get a fresh autoincrement _id.
	 */
	public <T> long save(T t) {
		if (null == sQLiteDatabase) {
			sQLiteDatabase = this.getReadableDatabase();
		}

		long lIndext = -1;
		try {
			if (t instanceof MessageListModel) {
				lIndext = sQLiteDatabase.replace("m_message", null, ((MessageListModel) t).getContentValues());
			} else if (t instanceof MessageDetailModel) {
				lIndext = sQLiteDatabase.insert("m_messacge_detail", null, ((MessageDetailModel) t).getContentValues());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lIndext;
	}

	/**
	 * All deletes share one transaction. If any of them throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls back the whole batch. A null or empty list returns before
	 * the database is touched, and items of other types are skipped.
	 */
	private <T> void delete(List<T> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		if (null == sQLiteDatabase) {
			sQLiteDatabase = this.getReadableDatabase();
		}

		sQLiteDatabase.beginTransaction();

		try {
			for (T t : list) {
				if (t instanceof MessageListModel) {
					MessageListModel messageListEntity = (MessageListModel) t;
					sQLiteDatabase.delete("m_message", "_id=?",
							new String[] { String.valueOf(messageListEntity.getId()) });
				} else if (t instanceof MessageDetailModel) {
					MessageDetailModel messageDetailEntity = (MessageDetailModel) t;
					sQLiteDatabase.delete("m_messacge_detail", "_id=?", new String[] { String.valueOf(messageDetailEntity.getId()) });
				} 
			}

			sQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sQLiteDatabase.endTransaction();
		}
	}

	/**
	 * A conversation row is deleted only if it also belongs to the current user. A message row is
	 * deleted by _id alone.
	 */
	public <T> void delete(T t) {
		if (null == sQLiteDatabase) {
			sQLiteDatabase = this.getReadableDatabase();
		}

		sQLiteDatabase.beginTransaction();

		try {
			if (t instanceof MessageListModel) {
				MessageListModel messageListEntity = (MessageListModel) t;
				sQLiteDatabase.delete("m_message", "current_user_code =? AND _id=?", new String[] {
						WorkApp.getUserCode(), String.valueOf(messageListEntity.getId()) });
			} else if (t instanceof MessageDetailModel) {
				MessageDetailModel messageDetailEntity = (MessageDetailModel) t;
				sQLiteDatabase.delete("m_messacge_detail", "_id=?",
						new String[] { String.valueOf(messageDetailEntity.getId()) });
			} 
			sQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sQLiteDatabase.endTransaction();
		}
	}

	/**
	 * A null or empty code clears both tables completely, for every user. Messages are deleted
	 * before their conversation row.
	 */
	public void delete(String strMessageCode) {
		if (!TextUtils.isEmpty(strMessageCode)) {
			sQLiteDatabase.delete("m_messacge_detail", "message_id=?", new String[] { String.valueOf(strMessageCode) });
			sQLiteDatabase.delete("m_message", "message_code=?", new String[] { String.valueOf(strMessageCode) });
		} else {
			sQLiteDatabase.delete("m_messacge_detail", null, null);
			sQLiteDatabase.delete("m_message", null, null);
		}

	}

	/**
	 * If the removed message was the conversation's last one, the conversation row is deleted too.
	 * An empty message id with no remaining rows reaches the clear-all branch of delete(String).
	 */
	public void deleteMsg(MessageDetailModel msgModel) {
		sQLiteDatabase.delete("m_messacge_detail", "_id=?", new String[] { String.valueOf(msgModel.getId()) });
		int queryCount = queryMsgDetailCount(msgModel.getMessageId());
		if (queryCount == 0) {
			delete(msgModel.getMessageId());
		}
	}

	/**
	 * Pages newest first by _id: pageSize 20 with offset 40 returns the 41st to 60th newest
	 * messages. Unlike queryGroupAll, rows of every user match. An error gives an empty list,
	 * never null.
	 */
	public <T> List<T> queryAll(Class<T> tClass, String messageListId, int pageSize, int offset) {
		Cursor cursor = null;
		List<T> list;
		try {
			String sql = "SELECT * from m_messacge_detail WHERE message_id = ? ORDER BY _id desc limit ? offset ? ";
			cursor = sQLiteDatabase.rawQuery(sql,
					new String[] { messageListId, String.valueOf(pageSize), String.valueOf(offset) });
			list = cursorToList(cursor, tClass);
		} catch (Exception e) {
			list = new ArrayList<T>();
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	public <T> List<T> queryGroupAll(Class<T> tClass, String messageCode, int pageSize, int offset) {
		Cursor cursor = null;
		List<T> list;
		try {
			// Only chat_type 3 rows belonging to the current user.
			String sql = "SELECT * from m_messacge_detail WHERE chat_type in ('3') "
					+ " and current_user_code = ? " + " and message_id = ? ORDER BY " + "_id desc limit ? offset ? ";
			cursor = sQLiteDatabase.rawQuery(sql, new String[] { WorkApp.getUserCode(), messageCode,
					String.valueOf(pageSize), String.valueOf(offset) });
			list = cursorToList(cursor, tClass);
		} catch (Exception e) {
			list = new ArrayList<T>();
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	public <T> List<T> queryAllChat(Class<T> tClass) {
		Cursor cursor = null;
		List<T> list;
		try {
			// message_type and chat_type are declared int, so SQLite applies integer affinity and
			// the quoted '1', '3', '20' match the stored numbers.
			String sql = "SELECT * from m_message WHERE  message_type in ('1','3','20') "
					+ " and  current_user_code = ? ORDER BY receive_time DESC";
			cursor = sQLiteDatabase.rawQuery(sql, new String[] { WorkApp.getUserCode() });
			list = cursorToList(cursor, tClass);
		} catch (Exception e) {
			list = new ArrayList<T>();
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}
	public <T> List<T> queryCircleQuest(Class<T> tClass) {
		Cursor cursor = null;
		List<T> list;
		try {
			// Unread chat_type 25 rows of the current user, newest first.
			String sql = "SELECT * from m_messacge_detail WHERE chat_type in ('25') "
					+ " and is_read = 0 and current_user_code = ? ORDER BY _id DESC ";
			cursor = sQLiteDatabase.rawQuery(sql, new String[] { WorkApp.getUserCode() });
			list = cursorToList(cursor, tClass);
		} catch (Exception e) {
			list = new ArrayList<T>();
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	public int queryMsgDetailCount(String msgCode) {
		Cursor cursor = null;
		int count = 0;

		try {
			// count(*) always yields one row. There is no current_user_code filter, so every
			// user's messages with this id are counted.
			String sql = "SELECT count(*) from m_messacge_detail WHERE message_id = ? ";
			cursor = sQLiteDatabase.rawQuery(sql, new String[] { msgCode });
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				if (count < 0) {
					count = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return count;
	}
	
	public int queryMsgCount(String msgCode) {
		Cursor cursor = null;
		int count = 0;

		try {
			// message_code is the primary key, so at most one row comes back. A missing
			// conversation gives 0.
			String sql = "SELECT * from m_message WHERE current_user_code = ? " + " and message_code = ? "
					+ "ORDER BY receive_time DESC";
			cursor = sQLiteDatabase.rawQuery(sql, new String[] { WorkApp.getUserCode(), msgCode });
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(cursor.getColumnIndex("not_read_count"));
				if (count < 0) {
					count = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return count;
	}

	public int queryAllCount() {
		Cursor cursor = null;
		int count = 0;

		try {
			// Uses the same type set as queryAllChat, so this total equals the sum of the listed
			// conversations' counts. sum() over no rows gives NULL, which getInt reads as 0. The
			// ORDER BY has no effect on the single aggregate row.
			String sql = "SELECT sum(not_read_count) " + " from m_message WHERE current_user_code = ? "
					+ " and  message_type  in ('1','20','3')" + " ORDER BY receive_time DESC";
			cursor = sQLiteDatabase.rawQuery(sql, new String[] { WorkApp.getUserCode() });
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				if (count < 0) {
					count = 0;
				}
			}
		} catch (Exception e) {
			// errors are ignored; the count read so far is returned
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return count;
	}

	private <T> List<T> cursorToList(Cursor cursor, Class<T> tClass) {
		List<T> list = new ArrayList<T>();

		// Rows for which cursorToObject returns null are dropped, so an unsupported class yields
		// an empty list.
		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				T t = cursorToObject(cursor, tClass);
				if (null != t) {
					list.add(t);
				}
			} while (cursor.moveToNext());
		}
		return list;
	}

	/**
	 * Only MessageDetailModel and MessageListModel are mapped. Columns are looked up by name, so
	 * the cursor must carry all of them, which the SELECT * queries provide. duration is stored as
	 * int but read back as text.
	 */
	@SuppressWarnings("unchecked")
	private <T> T cursorToObject(Cursor cursor, Class<T> tClass) {
		T t = null;

		if (tClass == MessageDetailModel.class) {
			MessageDetailModel mdetailModel = new MessageDetailModel();
			mdetailModel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			mdetailModel
					.setCurrentUserCode(cursor.getString(cursor.getColumnIndex("current_user_code")));
			mdetailModel.setSendId(cursor.getString(cursor.getColumnIndex("send_id")));
			mdetailModel.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			mdetailModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			mdetailModel.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
			mdetailModel.setChatType(cursor.getInt(cursor.getColumnIndex("chat_type")));
			mdetailModel.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
			mdetailModel.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
			mdetailModel.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
			mdetailModel.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
			mdetailModel.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			mdetailModel.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
			mdetailModel.setFileContent(cursor.getString(cursor.getColumnIndex("file_content")));
			mdetailModel.setSendName(cursor.getString(cursor.getColumnIndex("send_name")));
			mdetailModel.setSendUrl(cursor.getString(cursor.getColumnIndex("send_url")));
			t = (T) mdetailModel;
		} else if (tClass == MessageListModel.class) {
			MessageListModel messageListEntity = new MessageListModel();
			messageListEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			messageListEntity.setCurrentUserCode(cursor.getString(cursor
					.getColumnIndex("current_user_code")));
			messageListEntity.setMessageCode(cursor.getString(cursor.getColumnIndex("message_code")));
			messageListEntity.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
			messageListEntity.setMessageName(cursor.getString(cursor.getColumnIndex("message_name")));
			messageListEntity.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
			messageListEntity.setMessageUrl(cursor.getString(cursor.getColumnIndex("message_url")));
			messageListEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			messageListEntity.setReceiveTime(cursor.getLong(cursor.getColumnIndex("receive_time")));
			messageListEntity.setNotReadCount(cursor.getInt(cursor.getColumnIndex("not_read_count")));
			messageListEntity.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			messageListEntity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			t = (T) messageListEntity;
		}
		return t;
	}
}
