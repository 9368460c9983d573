/*
 * Keeps a per-user SQLite copy of dynamic notices and their read flags. Server batches enter
 * through insertOrUpdateNotice, which updates each row in place or inserts it, and sends deleted
 * items to deleteMessageById, all inside one transaction. Screens read the rows back as grouped
 * summaries (queryListByGroup) or as one group's full list (queryListByOrgId). getUnReadCount
 * feeds the badge, and updateReadStatus flips a row to read. Every statement filters by
 * currentUser(), which reads the login FUID at call time, so each call sees the rows of whichever
 * user is logged in at that moment.
 */
package com.android.SYEvlaTix.Extend.Dynamic.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.SYEvlaTix.Base.DataBase.AbstractSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNotice;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动态通知表。每条通知按 (登录用户, ID, FSDID) 保存一行，并记录是否已读。
 * 数据库文件为所有用户共用，所以每行记下登录用户的 FUID，读写都只针对当前登录用户。
 * 静态方法共用一个实例，首次使用时创建（并建表），reset() 之后再次使用时重新创建。
 * FSDID 为空的通知（如系统通知）对任何学生都显示；null 一律按 "" 存取。
 */
public class NoticeSQLManager extends AbstractSQLManager {

    /**
     * Null until the first call and again after reset(); getInstance() fills it.
     */
    private static NoticeSQLManager sInstance;

    /**
     * Concatenated into SQL_CREATE once at class initialization, while the other statements read
     * it again on every call.
     */
    protected static String TABLES_NOTICE = "klDynamicNotice";// 动态通知表

    private static final String Column_FUID = "FUID";           // 登录用户ID
    private static final String Column_ID = "ID";               // 通知ID（作业、请假、资讯等的ID）
    private static final String Column_FType = "FType";         // 通知类型，见 NoticeType
    private static final String Column_FOrgID = "FOrgID";       // 组织（班级、学校）ID
    private static final String Column_FOrgName = "FOrgName";   // 组织名称
    private static final String Column_FTitle = "FTitle";       // 标题
    private static final String Column_FUName = "FUName";       // 发布人
    private static final String Column_FTime = "FTime";         // 时间
    private static final String Column_FSDID = "FSDID";         // 学生ID
    private static final String Column_IsRead = "IsRead";       // 0未读，1已读

    /**
     * IF NOT EXISTS makes repeated execution a no-op. FSDID is NOT NULL DEFAULT '' because SQLite
     * treats NULLs as distinct inside UNIQUE, so '' is what lets the (FUID, ID, FSDID) key reject
     * duplicates. That key is also what INSERT OR IGNORE relies on.
     */
    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLES_NOTICE + " ("
            + Column_FUID + " TEXT NOT NULL, "
            + Column_ID + " TEXT NOT NULL, "
            + Column_FType + " INTEGER, "
            + Column_FOrgID + " TEXT, "
            + Column_FOrgName + " TEXT, "
            + Column_FTitle + " TEXT, "
            + Column_FUName + " TEXT, "
            + Column_FTime + " TEXT, "
            + Column_FSDID + " TEXT NOT NULL DEFAULT '', "
            + Column_IsRead + " INTEGER DEFAULT 0, "
            + "UNIQUE (" + Column_FUID + ", " + Column_ID + ", " + Column_FSDID + "))";

    /**
     * The create statement runs once per new instance, so it runs again after every reset(), which
     * is harmless because of IF NOT EXISTS.
     */
    private static NoticeSQLManager getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeSQLManager();
            sInstance.execSQL(SQL_CREATE);
        }
        return sInstance;
    }

    /**
     * 释放当前实例（切换或退出用户时调用），下次使用时重新打开。
     */
    public static void reset() {
        // Goes through getInstance(), so calling reset() with no open instance first opens one and
        // then releases it.
        getInstance().release();
        // Clearing the field makes the next static call build a fresh instance.
        sInstance = null;
    }

    /**
     * 保存服务器返回的通知：标记删除的删掉，其余插入或更新。已有通知更新内容时保留其已读状态。
     */
    public static void insertOrUpdateNotice(MciDynamicNotice notice) {
        // Returns before any transaction or statement is opened, so an empty batch touches
        // nothing.
        if (notice == null || notice.getData() == null || notice.getData().size() == 0)
            return;
        // The whole batch commits or rolls back as one unit; an exception thrown from a bind or
        // execute skips setTransactionSuccessful and propagates to the caller.
        getInstance().beginTransaction();
        // IsRead is the literal 0, so new rows always start unread; OR IGNORE makes the insert do
        // nothing if the key already exists.
        String sql_insert = "INSERT OR IGNORE INTO " + TABLES_NOTICE + " (" + Column_ID + "," + Column_FType + "," + Column_FOrgID + "," + Column_FOrgName + "," + Column_FTitle + "," + Column_FUName + "," + Column_FTime + "," + Column_FSDID + "," + Column_FUID + "," + Column_IsRead + ") values (?,?,?,?,?,?,?,?,?,0)";
        // Sets only content columns and never IsRead, which is how an existing row keeps its read
        // state.
        String sql_update = "UPDATE " + TABLES_NOTICE + " SET " + Column_FType + "=?," + Column_FOrgID + "=?," + Column_FOrgName + "=?," + Column_FTitle + "=?," + Column_FUName + "=?," + Column_FTime + "=? WHERE " + Column_ID + "=? AND " + Column_FSDID + "=? AND " + Column_FUID + "=?";
        // Read once, so every row of the batch goes to the user logged in when the batch started.
        String fuid = currentUser();
        // Both statements are compiled once and rebound for each item; the finally block closes
        // them.
        SQLiteStatement state_insert = getInstance().compileStatement(sql_insert);
        SQLiteStatement state_update = getInstance().compileStatement(sql_update);
        try {
            for (MciDynamicNoticeItem item : notice.getData()) {
                // A null ID would break the NOT NULL key column, so such items are skipped rather
                // than stored.
                if (item == null || item.getID() == null)
                    continue;
                // Normalized here so the delete, update and insert all use the same key value that
                // is stored.
                String fsdid = nullToEmpty(item.getFSDID());
                if (item.isFIsDeleted()) {
                    // Runs on the same instance, so it joins the open transaction; it catches its
                    // own exceptions and returns 0, so a failed delete does not roll back the
                    // batch.
                    deleteMessageById(item.getID(), fsdid);
                    continue;
                }
                // 已有的通知只更新内容（保留已读状态），没有时才插入为未读
                state_update.bindLong(1, item.getFType());
                state_update.bindString(2, nullToEmpty(item.getFOrgID()));
                state_update.bindString(3, nullToEmpty(item.getFOrgName()));
                state_update.bindString(4, nullToEmpty(item.getFTitle()));
                state_update.bindString(5, nullToEmpty(item.getFUName()));
                state_update.bindString(6, nullToEmpty(item.getFTime()));
                state_update.bindString(7, item.getID());
                state_update.bindString(8, fsdid);
                state_update.bindString(9, fuid);
                // Returns the number of matched rows. For example, the first sync of ID "A"
                // updates 0 rows and inserts it unread; a later sync with a new title updates 1
                // row and leaves IsRead as it was.
                if (state_update.executeUpdateDelete() == 0) {
                    // The bind order follows the insert's column list, where ID is first, not the
                    // update's order, where ID is seventh.
                    state_insert.bindString(1, item.getID());
                    state_insert.bindLong(2, item.getFType());
                    state_insert.bindString(3, nullToEmpty(item.getFOrgID()));
                    state_insert.bindString(4, nullToEmpty(item.getFOrgName()));
                    state_insert.bindString(5, nullToEmpty(item.getFTitle()));
                    state_insert.bindString(6, nullToEmpty(item.getFUName()));
                    state_insert.bindString(7, nullToEmpty(item.getFTime()));
                    state_insert.bindString(8, fsdid);
                    state_insert.bindString(9, fuid);
                    state_insert.executeInsert();
                }
            }
            // Reached only after every item is processed without an exception.
            getInstance().setTransactionSuccessful();
        } finally {
            // Commits if marked successful and otherwise rolls back; the statements are closed
            // afterwards.
            getInstance().endTransaction();
            state_insert.close();
            state_update.close();
        }
    }

    /**
     * 按组织和类型分组的通知列表（每组一项），供动态首页显示。
     * 每组取最新的一条通知，其 unRead 为该组未读通知数；组按最新时间倒序。
     *
     * @param fsdid 学生ID，未绑定或非家长时为 ""。
     */
    public static ArrayList<MciDynamicNoticeItem> queryListByGroup(String fsdid) {
        ArrayList<MciDynamicNoticeItem> result = new ArrayList<MciDynamicNoticeItem>();
        // Rows with FSDID '' match any student. FTime is TEXT, so the descending order is string
        // order and is chronological only if the time strings sort that way.
        String sql = "select * from " + TABLES_NOTICE + " where " + Column_FUID + "=? and (" + Column_FSDID + "=? or " + Column_FSDID + "='')" + " order by " + Column_FTime + " desc";
        Cursor cursor = null;
        try {
            // A null fsdid becomes "", which then matches only the student-independent rows.
            cursor = getInstance().rawQuery(sql, new String[]{currentUser(), nullToEmpty(fsdid)});
            // 按时间倒序读取，每组第一次出现的就是最新的一条
            Map<String, MciDynamicNoticeItem> groups = new LinkedHashMap<String, MciDynamicNoticeItem>();
            while (cursor != null && cursor.moveToNext()) {
                MciDynamicNoticeItem item = readItem(cursor);
                // Inverts the stored flag into a count contribution: 1 for an unread row and 0 for
                // a read one.
                int unread = cursor.getInt(cursor.getColumnIndex(Column_IsRead)) == 1 ? 0 : 1;
                // Groups by type and organization. For example, type 2 with org "C1" gives the key
                // "2|C1"; an org stored as "" gives "2|".
                String key = item.getFType() + "|" + item.getFOrgID();
                MciDynamicNoticeItem group = groups.get(key);
                // Rows arrive newest first, so the first row of a key becomes the group entry.
                // Later rows only add to its count; for example, unread, read, unread gives 1, 1,
                // 2.
                if (group == null) {
                    item.setUnRead(unread);
                    groups.put(key, item);
                } else {
                    group.setUnRead(group.getUnRead() + unread);
                }
            }
            // LinkedHashMap keeps first-insertion order, which is the order of each group's newest
            // time, so groups come out newest first.
            result.addAll(groups.values());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 某组织某类型下的全部通知，按时间倒序。每项的 unRead 为已读标记：1已读，0未读。
     *
     * @param fOrgId 组织ID
     * @param fsdid  学生ID，未绑定或非家长时为 ""
     * @param fType  通知类型（数字文本）
     */
    public static ArrayList<MciDynamicNoticeItem> queryListByOrgId(String fOrgId, String fsdid, String fType) {
        ArrayList<MciDynamicNoticeItem> result = new ArrayList<MciDynamicNoticeItem>();
        // FType has INTEGER affinity, so the bound text is compared as a number; fType must be
        // numeric text such as "3" to match.
        String sql = "select * from " + TABLES_NOTICE + " where " + Column_FUID + "=? and " + Column_FOrgID + "=? and " + Column_FType + "=? and (" + Column_FSDID + "=? or " + Column_FSDID + "='')" + " order by " + Column_FTime + " desc";
        Cursor cursor = null;
        try {
            cursor = getInstance().rawQuery(sql, new String[]{currentUser(), nullToEmpty(fOrgId), nullToEmpty(fType), nullToEmpty(fsdid)});
            while (cursor != null && cursor.moveToNext()) {
                MciDynamicNoticeItem item = readItem(cursor);
                // Here unRead carries the raw flag (1 read, 0 unread), the reverse of the
                // per-group count set by queryListByGroup.
                item.setUnRead(cursor.getInt(cursor.getColumnIndex(Column_IsRead)));
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 全部未读通知数。
     */
    public static int getUnReadCount() {
        // Has no FSDID filter, so it counts unread rows for every student of the user, unlike the
        // two list queries.
        String sql = "select count(*) from " + TABLES_NOTICE + " where " + Column_FUID + "=? and " + Column_IsRead + "=?";
        Cursor cursor = null;
        try {
            cursor = getInstance().rawQuery(sql, new String[]{currentUser(), "0"});
            if (cursor != null && cursor.moveToFirst()) {
                // count(*) always yields exactly one row, so moveToFirst fails only if the query
                // itself fails.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only on an exception or an empty cursor; callers see 0 in both cases.
        return 0;
    }

    /**
     * 把一条未读通知标为已读。
     *
     * @return 改变的行数；通知不存在或已读时为 0。
     */
    public static int updateReadStatus(String id, String fsdid) {
        // The IsRead=0 condition makes the first call return 1 and any repeat call return 0 for
        // the same notice.
        String sql = "UPDATE " + TABLES_NOTICE + " SET " + Column_IsRead + "=1 WHERE " + Column_FUID + "=? AND " + Column_ID + "=? AND " + Column_FSDID + "=? AND " + Column_IsRead + "=0";
        // Compiled outside the try, so a compile failure propagates instead of returning 0.
        SQLiteStatement state = getInstance().compileStatement(sql);
        try {
            state.bindString(1, currentUser());
            state.bindString(2, nullToEmpty(id));
            state.bindString(3, nullToEmpty(fsdid));
            return state.executeUpdateDelete();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            state.close();
        }
    }

    /**
     * 删除一条通知。
     *
     * @return 删除的行数。
     */
    public static int deleteMessageById(String id, String fsdid) {
        // The match on FSDID is exact, so a row stored with '' is deleted only when fsdid is null
        // or "".
        String sql = "DELETE FROM " + TABLES_NOTICE + " WHERE " + Column_FUID + "=? AND " + Column_ID + "=? AND " + Column_FSDID + "=?";
        SQLiteStatement state = getInstance().compileStatement(sql);
        try {
            state.bindString(1, currentUser());
            state.bindString(2, nullToEmpty(id));
            state.bindString(3, nullToEmpty(fsdid));
            return state.executeUpdateDelete();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            state.close();
        }
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; unRead is left
     * for the caller to set.
     */
    private static MciDynamicNoticeItem readItem(Cursor cursor) {
        MciDynamicNoticeItem item = new MciDynamicNoticeItem();
        item.setID(cursor.getString(cursor.getColumnIndex(Column_ID)));
        item.setFType(cursor.getInt(cursor.getColumnIndex(Column_FType)));
        item.setFOrgID(cursor.getString(cursor.getColumnIndex(Column_FOrgID)));
        item.setFOrgName(cursor.getString(cursor.getColumnIndex(Column_FOrgName)));
        item.setFTitle(cursor.getString(cursor.getColumnIndex(Column_FTitle)));
        item.setFUName(cursor.getString(cursor.getColumnIndex(Column_FUName)));
        item.setFTime(cursor.getString(cursor.getColumnIndex(Column_FTime)));
        item.setFSDID(cursor.getString(cursor.getColumnIndex(Column_FSDID)));
        return item;
    }

    /** 当前登录用户的ID */
    private static String currentUser() {
        // Evaluated on every call, so a user switch changes the filter immediately; with no
        // logged-in FUID it filters on "".
        return nullToEmpty(UserUtil.getInstance().getFUID());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
