/*
 * Region table access built on the shared SQL base. A singleton created on first use writes region
 * lists inside one transaction. It also reads either the top-level regions or the children of one
 * region, ordered by FOrderNo. Writes upsert by FRID and delete rows that the incoming data marks
 * as deleted, so every row written here has FIsDeleted 0.
 */
package com.android.SYEvlaTix.Base.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.SYEvlaTix.Base.LocalBean.MciRegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域（省、市、县）表的读写
 */
public class AreaDatebaseManager extends AbstractSQLManager {

	private static AreaDatebaseManager sInstance;

	public static AreaDatebaseManager getInstance() {
		// Created on first use, and constructing it opens the database.
		if (sInstance == null) {
			sInstance = new AreaDatebaseManager();
		}
		return sInstance;
	}

	/**
	 * 写入区域列表：按 FRID 插入或覆盖，已删除的区域从表中去掉。
	 *
	 * @param regions 区域列表
	 * @param isFirstInsert 为 true 时先清空原有区域
	 */
	public void insertOrUpdateRegionInfo(List<MciRegionInfo> regions, boolean isFirstInsert) {
		if (regions == null) {
			return;
		}
		// Everything from the optional wipe to the last row commits together. An exception skips
		// setTransactionSuccessful, so endTransaction rolls all of it back.
		beginTransaction();
		SQLiteStatement insert = null;
		SQLiteStatement delete = null;
		try {
			if (isFirstInsert) {
				delete(TABLE_REGION, null, null);
			}
			insert = compileStatement("REPLACE INTO " + TABLE_REGION
					+ " (FRID,FName,FFullName,FGradeCode,FUpRID,FOrderNo,FIsDeleted) values (?,?,?,?,?,?,?)");
			delete = compileStatement("DELETE FROM " + TABLE_REGION + " WHERE FRID=?");
			for (MciRegionInfo region : regions) {
				// Entries without an FRID are skipped because it is the key that both statements
				// bind.
				if (region == null || region.getFRID() == null) {
					continue;
				}
				// A region marked deleted is removed by id rather than stored with the flag set.
				if (region.getIsFIsDeleted()) {
					delete.bindString(1, region.getFRID());
					delete.executeUpdateDelete();
					continue;
				}
				insert.bindString(1, region.getFRID());
				// Null text fields are stored as empty strings, because bindString throws on null.
				// An empty FUpRID is also what the top-level query matches.
				insert.bindString(2, region.getFName() == null ? "" : region.getFName());
				insert.bindString(3, region.getFFullName() == null ? "" : region.getFFullName());
				insert.bindLong(4, region.getFGradeCode());
				insert.bindString(5, region.getFUpRID() == null ? "" : region.getFUpRID());
				insert.bindLong(6, region.getFOrderNo());
				insert.bindLong(7, 0);
				insert.execute();
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
			// Both statements are closed after the transaction ends, whether it succeeded or
			// failed.
			if (insert != null) {
				insert.close();
			}
			if (delete != null) {
				delete.close();
			}
		}
	}

	/**
	 * 查询区域，按 FOrderNo 排序。
	 *
	 * @param isTop 为 true 时取顶级区域（没有上级区域的），upRID 不用
	 * @param upRID 上级区域编号
	 */
	public List<MciRegionInfo> getAreaInfo(boolean isTop, String upRID) {
		List<MciRegionInfo> list = new ArrayList<MciRegionInfo>();
		Cursor cursor = null;
		try {
			if (isTop) {
				cursor = rawQuery("select * from " + TABLE_REGION
						+ " where (FUpRID is null or FUpRID = '') and FIsDeleted = 0 order by FOrderNo", null);
			} else {
				cursor = rawQuery("select * from " + TABLE_REGION
						+ " where FUpRID = ? and FIsDeleted = 0 order by FOrderNo", new String[] { upRID == null ? "" : upRID });
			}
			while (cursor.moveToNext()) {
				MciRegionInfo region = new MciRegionInfo();
				region.setFRID(cursor.getString(cursor.getColumnIndex("FRID")));
				region.setFName(cursor.getString(cursor.getColumnIndex("FName")));
				region.setFFullName(cursor.getString(cursor.getColumnIndex("FFullName")));
				region.setFGradeCode(cursor.getInt(cursor.getColumnIndex("FGradeCode")));
				region.setFUpRID(cursor.getString(cursor.getColumnIndex("FUpRID")));
				region.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
				// Maps to true only for 1. The query already limits rows to FIsDeleted = 0, so the
				// value here is false.
				region.setFIsDeleted(cursor.getInt(cursor.getColumnIndex("FIsDeleted")) == 1);
				list.add(region);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
