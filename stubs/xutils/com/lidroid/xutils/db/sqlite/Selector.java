/* Stand-in for xUtils 2 (not served): query builder read by DbUtils; values stay bind parameters. */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This builder offers only where, and, orderBy, limit and offset; xUtils' Selector also has or.
 */
public class Selector {

	private static final List<String> COMPARISONS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "like");

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();
	private final StringBuilder orderBy = new StringBuilder();
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		whereArgs.clear();
		appendCondition(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		appendCondition(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append(quote(columnName)).append(desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** Builds "SELECT columns FROM table ..." and adds the bind values, in order, to args. */
	public String toSql(String columns, String table, List<String> args) {
		StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(quote(table));
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
			args.addAll(whereArgs);
		}
		if (orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0 || offset > 0) {
			sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
		}
		return sql.toString();
	}

	private void appendCondition(String columnName, String op, Object value) {
		String operator = op.trim().toLowerCase(Locale.US);
		where.append(quote(columnName));
		if (operator.equals("in") || operator.equals("not in")) {
			where.append(operator.equals("in") ? " IN (" : " NOT IN (");
			List<Object> values = toList(value);
			for (int i = 0; i < values.size(); i++) {
				where.append(i == 0 ? "?" : ",?");
				whereArgs.add(toArg(values.get(i)));
			}
			where.append(")");
		} else if (!COMPARISONS.contains(operator)) {
			// Operators outside COMPARISONS, such as between, throw here, while xUtils'
			// WhereBuilder also accepts between and not between.
			throw new IllegalArgumentException("unsupported operator: " + op);
		} else if (value == null) {
			if (operator.equals("=")) {
				where.append(" IS NULL");
			} else if (operator.equals("!=") || operator.equals("<>")) {
				where.append(" IS NOT NULL");
			} else {
				throw new IllegalArgumentException("null value for operator " + op);
			}
		} else {
			where.append(" ").append(operator.toUpperCase(Locale.US)).append(" ?");
			whereArgs.add(toArg(value));
		}
	}

	private static List<Object> toList(Object value) {
		List<Object> values = new ArrayList<Object>();
		if (value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				values.add(Array.get(value, i));
			}
		} else if (value instanceof Iterable) {
			for (Object item : (Iterable<?>) value) {
				values.add(item);
			}
		} else if (value != null) {
			values.add(value);
		}
		return values;
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
