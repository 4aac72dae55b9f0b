/* Stand-in for xUtils 2 (not served): entity store on the platform's SQLite, written from the app's calls. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps an entity class to a table: the name comes from @Table (else the simple class name), every
 * non-static, non-transient field of a simple type is a column named by @Column (else the field
 * name). The field "id" (or "_id") is the INTEGER PRIMARY KEY AUTOINCREMENT column, "_id" unless
 * @Column names it; an id of 0 means "not stored yet".
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final String TAG = "DbUtils";
	private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Each call opens the database and returns a new DbUtils, while xUtils keeps one instance per
	 * database name and returns that one.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		SQLiteDatabase database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		DbUtils db = new DbUtils(database);
		int oldVersion = database.getVersion();
		if (oldVersion != dbVersion) {
			// With a changed version and no listener, the old tables are kept here, whereas xUtils
			// drops all tables in that case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			database.setVersion(dbVersion);
		}
		return db;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		createTableIfNotExist(TableInfo.of(entityType));
	}

	/** Inserts an entity whose id is 0 (and writes the new id back), otherwise replaces the row with its id. */
	public void saveOrUpdate(Object entity) throws DbException {
		TableInfo table = TableInfo.of(entity.getClass());
		createTableIfNotExist(table);
		try {
			ContentValues values = table.toValues(entity, null);
			long id = table.getId(entity);
			if (id == 0) {
				values.remove(quote(table.idColumn));
				log("INSERT INTO " + table.name + " " + values);
				long rowId = database.insertOrThrow(quote(table.name), null, values);
				table.setId(entity, rowId);
			} else {
				log("REPLACE INTO " + table.name + " " + values);
				database.replaceOrThrow(quote(table.name), null, values);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/** The first row the selector matches, or null when none does or the table does not exist. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<Object> rows = query(selector.limit(1));
		return rows == null || rows.isEmpty() ? null : (T) rows.get(0);
	}

	/** Every row the selector matches, or null when the table does not exist. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector);
	}

	public long count(Selector selector) throws DbException {
		TableInfo table = TableInfo.of(selector.getEntityType());
		if (!tableExists(table)) {
			return 0;
		}
		List<String> args = new ArrayList<String>();
		String sql = selector.toSql("COUNT(*)", table.name, args);
		log(sql + " " + args);
		try {
			return DatabaseUtils.longForQuery(database, sql, args.toArray(new String[args.size()]));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Writes only the named columns (all when none are named) of each entity to its row, found by id. */
	public void updateAll(List<?> entities, String... columnNames) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			for (Object entity : entities) {
				TableInfo table = TableInfo.of(entity.getClass());
				if (table.idField == null) {
					throw new DbException("no id field in " + entity.getClass().getName());
				}
				createTableIfNotExist(table);
				ContentValues values = table.toValues(entity, columnNames.length == 0 ? null : Arrays.asList(columnNames));
				values.remove(quote(table.idColumn));
				String id = String.valueOf(table.getId(entity));
				log("UPDATE " + table.name + " " + values + " WHERE " + table.idColumn + "=" + id);
				database.update(quote(table.name), values, quote(table.idColumn) + "=?", new String[] { id });
			}
			setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			endTransaction();
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = TableInfo.of(entityType);
		if (!tableExists(table)) {
			return;
		}
		log("DELETE FROM " + table.name);
		try {
			database.delete(quote(table.name), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private List<Object> query(Selector selector) throws DbException {
		TableInfo table = TableInfo.of(selector.getEntityType());
		if (!tableExists(table)) {
			return null;
		}
		List<String> args = new ArrayList<String>();
		String sql = selector.toSql("*", table.name, args);
		log(sql + " " + args);
		List<Object> rows = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, args.toArray(new String[args.size()]));
			while (cursor.moveToNext()) {
				rows.add(table.fromCursor(cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	private boolean tableExists(TableInfo table) throws DbException {
		try {
			return DatabaseUtils.longForQuery(database,
					"SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] { table.name }) > 0;
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(TableInfo table) throws DbException {
		if (tableExists(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		for (int i = 0; i < table.fields.size(); i++) {
			Field field = table.fields.get(i);
			String column = table.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(column)).append(' ').append(sqlType(field.getType()));
			if (field == table.idField) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		sql.append(")");
		log(sql.toString());
		try {
			database.execSQL(sql.toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	/**
	 * Only these types become columns, and fields of other types (for example Date, byte[], char
	 * or byte) are skipped and never stored, unlike xUtils, which has column converters for them.
	 */
	private static boolean isColumnType(Class<?> type) {
		return type == String.class || type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class || type == double.class || type == Double.class || type == float.class
				|| type == Float.class;
	}

	/** Column mapping of one entity class. */
	private static class TableInfo {
		final Class<?> type;
		final String name;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
		Field idField;
		String idColumn;

		private TableInfo(Class<?> type) {
			this.type = type;
			Table table = type.getAnnotation(Table.class);
			// Without @Table, the simple class name is used here, while xUtils uses the full class
			// name with dots replaced by underscores.
			name = table != null ? table.name() : type.getSimpleName();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| !isColumnType(field.getType())) {
						continue;
					}
					field.setAccessible(true);
					Column column = field.getAnnotation(Column.class);
					String columnName = column != null ? column.column() : field.getName();
					boolean isId = idField == null && (field.getName().equals("id") || field.getName().equals("_id"))
							&& (field.getType() == int.class || field.getType() == Integer.class
							|| field.getType() == long.class || field.getType() == Long.class);
					if (isId) {
						idField = field;
						idColumn = column != null ? columnName : "_id";
						columnName = idColumn;
					}
					fields.add(field);
					columns.add(columnName);
				}
			}
		}

		static TableInfo of(Class<?> type) {
			TableInfo info = TABLES.get(type);
			if (info == null) {
				info = new TableInfo(type);
				TABLES.put(type, info);
			}
			return info;
		}

		long getId(Object entity) throws DbException {
			if (idField == null) {
				return 0;
			}
			try {
				Object id = idField.get(entity);
				return id == null ? 0 : ((Number) id).longValue();
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void setId(Object entity, long id) throws DbException {
			if (idField == null) {
				return;
			}
			try {
				Class<?> t = idField.getType();
				if (t == int.class || t == Integer.class) {
					idField.set(entity, (int) id);
				} else {
					idField.set(entity, id);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		/** Values of the given columns (all columns when null), keyed by quoted column name. */
		ContentValues toValues(Object entity, List<String> only) throws DbException {
			ContentValues values = new ContentValues();
			try {
				for (int i = 0; i < fields.size(); i++) {
					if (only != null && !only.contains(columns.get(i))) {
						continue;
					}
					String column = quote(columns.get(i));
					Object value = fields.get(i).get(entity);
					if (value == null) {
						values.putNull(column);
					} else if (value instanceof Boolean) {
						values.put(column, ((Boolean) value) ? 1 : 0);
					} else if (value instanceof String) {
						values.put(column, (String) value);
					} else if (value instanceof Double || value instanceof Float) {
						values.put(column, ((Number) value).doubleValue());
					} else {
						values.put(column, ((Number) value).longValue());
					}
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
			return values;
		}

		Object fromCursor(Cursor cursor) throws DbException {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (int i = 0; i < fields.size(); i++) {
					int index = cursor.getColumnIndex(columns.get(i));
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Field field = fields.get(i);
					Class<?> t = field.getType();
					if (t == String.class) {
						field.set(entity, cursor.getString(index));
					} else if (t == int.class || t == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (t == long.class || t == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (t == short.class || t == Short.class) {
						field.set(entity, cursor.getShort(index));
					} else if (t == boolean.class || t == Boolean.class) {
						field.set(entity, cursor.getInt(index) != 0);
					} else if (t == double.class || t == Double.class) {
						field.set(entity, cursor.getDouble(index));
					} else {
						field.set(entity, cursor.getFloat(index));
					}
				}
				return entity;
			} catch (ReflectiveOperationException e) {
				throw new DbException(e);
			}
		}
	}
}
