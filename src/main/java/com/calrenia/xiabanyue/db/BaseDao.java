/*
 * Base for the table DAOs: holds the shared DbUtils handle and writes entities through
 * save-or-update calls.
 */
package com.calrenia.xiabanyue.db;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class BaseDao<T> {
	protected DbUtils db;
	protected Class<T> entityClass;

	public BaseDao(DbUtils db) {
		this.db = db;
		// Takes T from the subclass's generic superclass; a plain BaseDao instance fails this
		// cast.
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
		entityClass = (Class) type.getActualTypeArguments()[0];
	}

	public void save(T model) throws DbException {
		db.saveOrUpdate(model);
	}

	public void saveAll(List<T> models) throws DbException {
		// Null or empty lists are skipped.
		if (models != null && models.size() > 0) {
			db.saveOrUpdateAll(models);
		}
	}

}
