/*
 * Static SQLite helpers backed by one lazily created instance, whose sqliteDB() from the
 * superclass supplies the database. insertOrUpdate runs an existence query with the caller's raw
 * where clause, then either builds an UPDATE statement as text or inserts a ContentValues row.
 * getQueryDataSql only builds a SELECT string for callers to run. Instances also hold a message
 * observable that subclasses use to register observers and notify them per session.
 */
package com.android.SYEvlaTix.Base.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.MessageObservable;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.OnMessageChange;

public class DBOperation extends AbstractSQLManager {
	private static DBOperation sInstance;

	private final MessageObservable mMsgObservable = new MessageObservable();

	/**
	 * Created on first use and then shared by all the static helpers below.
	 */
	private static DBOperation getInstance() {
		if (sInstance == null) {
			sInstance = new DBOperation();
		}
		return sInstance;
	}

	/**
	 * 根据表名删除所有数据
	 */
	protected static boolean deleteAllFromTable(String tableName) {
		// Returns true only when the delete reports a positive row count, so an already empty
		// table gives false.
		return getInstance().delete(tableName, null, null) > 0;
	}

	/**
	 * 更新或插入放在同一个函数段中，方便调用
	 * 注意：因为作为匹配条件的数据插入的table值全部作为String类型转换放入数据库中，所以为了方便判断是否存在对应数据
	 * 建议调用更新或者插入table使用string类型值转换
	 */
	public static boolean insertOrUpdate(String sTableName,
			String[] arrColName, Object[] arrField, String where) {
		Boolean result = null;
		// The same where text drives both the existence check and the update; with where "id='5'"
		// on table T, the check runs "select * from T where id='5'".
		if (isExsitThisValue(where, sTableName)) {
			result = updateTable(sTableName, arrColName, arrField, where);
		} else {
			result = insertTable(sTableName, arrColName, arrField);
		}
		return result;
	}

	/**
	 * 在对应表名里根据where语句 判断是否存在
	 */
	public static boolean isExsitThisValue(String where, String Table) {
		Cursor cursor = null;
		String sql = "select * from " + Table + " where " + where;
		int count = 0;
		try {
			cursor = getInstance().getCursor(sql, null);
			if (null != cursor) {
				// The result comes from getCount, so the outcome of moveToNext does not matter.
				// Query errors are rethrown unchecked after the cursor is closed.
				cursor.moveToNext();
				count = cursor.getCount();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 插入一条数据
	 * 
	 * @return 插入是否成功
	 */
	public static boolean insertTable(String sTableName, String[] arrColName,
			Object[] arrField) {
		ContentValues content = new ContentValues();
		for (int j = 0; j < arrColName.length; j++) {
			// Every value is stored as its string form and null becomes "", which is why matching
			// works best on string values. arrField must be at least as long as arrColName.
			content.put(arrColName[j], arrField[j] != null ? arrField[j]
					.toString() : "");
		}
		// insert returns -1 on failure, which maps to false; any other row id means success.
		return getInstance().savaData(sTableName, null, content) == -1 ? false
				: true;
	}

	/**
	 * 根据条件更新数据表
	 * 
	 * @param sTableName
	 *            数据库表名
	 * @param arrColName
	 *            要更新的列名
	 * @param arrField
	 *            要更新的行字段
	 * @param sWhere
	 *            更新条件 sql 语句
	 */
	protected static boolean updateTable(String sTableName,
			String[] arrColName, Object[] arrField, String sWhere) {
		boolean result = false;
		StringBuffer sSql = new StringBuffer("");
		StringBuffer sField = new StringBuffer("");
		if (sTableName.length() != 0 || arrColName.length != 0
				|| arrField.length != 0) {
			// Mismatched column and value counts return false without touching the database.
			if (arrColName.length != arrField.length) {
				return result;
			}
			// Columns {name, age} with values {"O'B", 3} yield name='O''B',age='3'.
			for (int i = 0; i < arrColName.length; i++) {
				// 转义单引号，避免值破坏SQL语句
				sField.append(arrColName[i]).append("='")
						.append(arrField[i] == null ? "" : arrField[i].toString().replace("'", "''"))
						.append("'");
				if (i != arrColName.length - 1) {
					sField.append(",");
				}
			}
			sSql.append("update ").append(sTableName).append(" set ")
					.append(sField);
			if (sWhere != null && sWhere.length() > 0) {
				sSql.append(" where ").append(sWhere);
			}
			getInstance().execSQL(sSql.toString());
			// Returns true once the statement executes, whether or not any row matched the where
			// clause.
			return true;
		} else {
			return result;
		}
	}

	/**
	 * 获取搜索SQL语句
	 * 
	 * @param sTableName
	 *            表名
	 * @param arrColName
	 *            查询字段
	 * @param sWhere
	 *            查询条件语句
	 */
	public static String getQueryDataSql(String sTableName,
			String[] arrColName, String sWhere, String sOrder) {
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		if (arrColName == null) {
			sql.append("*");
		} else {
			for (int i = 0; i < arrColName.length; i++) {
				sql.append(arrColName[i]);
				if (i != arrColName.length - 1) {
					sql.append(",");
				}
			}
		}
		sql.append(" from " + sTableName);
		// sWhere must be non-null; a blank one omits the clause, so ("t", null, "", "id desc")
		// gives "select * from t order by id desc".
		if (!sWhere.trim().equals("")) {
			sql.append(" where " + sWhere + " ");
		}
		// 增加排序方式
		if (!TextUtils.isEmpty(sOrder)) {
			sql.append(" order by ");
			sql.append(sOrder);
		}
		return sql.toString();
	}

	protected void registerObserver(OnMessageChange observer) {
		mMsgObservable.registerObserver(observer);
	}

	protected void unregisterObserver(OnMessageChange observer) {
		mMsgObservable.unregisterObserver(observer);
	}

	protected void notifyChanged(String session) {
		mMsgObservable.notifyChanged(session);
	}

	public Cursor getCursor(String sql, String[] selectionArgs) {
		return sqliteDB().rawQuery(sql, selectionArgs);
	}

	public int savaData(String table, String nullColumnHack,
			ContentValues values) {
		long rowId = sqliteDB().insert(table, nullColumnHack, values);
		// The long row id is narrowed to int, and -1 stays -1 for insertTable's failure check.
		return (int) rowId;
	}

}
