/*
 * Keeps one row per chat partner in the im_conversation table, keyed by a unique session id. Each
 * row holds the partner's JSON display info, a summary of the newest message and an unread
 * counter. IMessageSqlManager drives the table: obtainThreadId finds or creates the row and
 * returns its row id as the thread id, updateLastMessage writes the summary and raises the
 * counter, and clearUnread sets the counter back to zero. getConversationsEntry turns the rows
 * into list items, newest first, and qureySessionUnreadCount adds up all the counters. All access
 * goes through one lazily created instance, which reset() drops.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.SYEvlaTix.Base.DataBase.DBOperation;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天会话数据库管理：每个聊天对象一行，记录对方的显示信息、最后一条消息和未读数
 */
public class ConversationSqlManager extends DBOperation {

    public static final String TABLE_NAME = "im_conversation";

    /** 会话号（对方的云通讯账号） */
    public static final String COLUMN_SESSION_ID = "sessionId";
    /** 对方显示信息（JSON：DisplayName、FUID、MobilePhone、UserHeadURL） */
    public static final String COLUMN_USER_DATA = "userData";
    /** 最后一条消息的文字 */
    public static final String COLUMN_LAST_TEXT = "lastText";
    /** 最后一条消息的类型：0 文字，1 图片，2 语音 */
    public static final String COLUMN_LAST_TYPE = "lastType";
    /** 最后一条消息的时间（毫秒） */
    public static final String COLUMN_LAST_TIME = "lastTime";

    /** 会话列表摘要的类型值，与 MciDynamicNoticeItem.tag4 的含义一致 */
    public static final int LAST_TYPE_TEXT = 0;
    /**
     * These values are stored in lastType and come back as Tag4 in getConversationsEntry;
     * IMessageSqlManager.getSummaryType picks one value per message.
     */
    public static final int LAST_TYPE_IMAGE = 1;
    public static final int LAST_TYPE_VOICE = 2;

    /**
     * sessionId is UNIQUE, so a second row for the same session is rejected. lastTime defaults to
     * 0, and getConversationsEntry treats that as "no message yet".
     */
    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + BaseColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_SESSION_ID + " TEXT UNIQUE, "
            + COLUMN_USER_DATA + " TEXT, "
            + BaseColumn.UNREAD_NUM + " INTEGER DEFAULT 0, "
            + COLUMN_LAST_TEXT + " TEXT, "
            + COLUMN_LAST_TYPE + " INTEGER DEFAULT 0, "
            + COLUMN_LAST_TIME + " INTEGER DEFAULT 0)";

    private static ConversationSqlManager sInstance;

    private ConversationSqlManager() {
        super();
        // CREATE TABLE IF NOT EXISTS lets every new instance, including one made after reset(),
        // run this statement without touching existing rows.
        sqliteDB().execSQL(SQL_CREATE);
    }

    public static ConversationSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConversationSqlManager();
        }
        return sInstance;
    }

    /**
     * 释放当前实例（切换用户时调用），下次使用时重新打开
     */
    public static void reset() {
        // Releases the current instance and clears the reference, so the next getInstance() builds
        // a new one and runs the create statement again.
        getInstance().release();
        sInstance = null;
    }

    /**
     * 根据会话号查询会话的线程号
     *
     * @param sessionId 会话号
     * @return 线程号，没有该会话时返回0
     */
    public static long querySessionIdForBySessionId(String sessionId) {
        // An empty or null session id counts as "no such session". obtainThreadId then tries an
        // insert, which returns -1 for that id.
        if (TextUtils.isEmpty(sessionId)) {
            return 0;
        }
        long thread = 0;
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().rawQuery("SELECT " + BaseColumn.ID + " FROM " + TABLE_NAME
                    + " WHERE " + COLUMN_SESSION_ID + "=?", new String[] { sessionId });
            if (cursor.moveToFirst()) {
                thread = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thread;
    }

    /**
     * 新建一条会话记录
     *
     * @param sessionId 会话号
     * @param userData 对方显示信息（JSON）
     * @return 新会话的线程号，失败返回-1
     */
    public static long insertSeesionRecord(String sessionId, String userData) {
        if (TextUtils.isEmpty(sessionId)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_SESSION_ID, sessionId);
        values.put(COLUMN_USER_DATA, userData);
        values.put(BaseColumn.UNREAD_NUM, 0);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, for
        // example a duplicate session id under the UNIQUE constraint. On success the new row id
        // becomes the thread id that the message table stores.
        long row = getInstance().sqliteDB().insert(TABLE_NAME, null, values);
        getInstance().notifyChanged(sessionId);
        return row;
    }

    /**
     * 取会话的线程号，没有时新建
     */
    static long obtainThreadId(String sessionId, String userData) {
        // The lookup runs first and the insert only when the session is missing, so this path
        // never hits the UNIQUE constraint. Example: the first message of a new session gets 0
        // here and then the new row id, say 7; later messages get 7 directly. userData only
        // matters for a newly created row.
        long thread = querySessionIdForBySessionId(sessionId);
        if (thread == 0) {
            thread = insertSeesionRecord(sessionId, userData);
        }
        return thread;
    }

    /**
     * 记录会话的最后一条消息
     *
     * @param threadId 线程号
     * @param text 摘要文字
     * @param type 摘要类型（LAST_TYPE_*）
     * @param time 消息时间
     * @param userData 对方最新的显示信息（JSON），为空时不改
     * @param unread 是否计为一条未读
     */
    static void updateLastMessage(long threadId, String text, int type, long time, String userData, boolean unread) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LAST_TEXT, text);
        values.put(COLUMN_LAST_TYPE, type);
        values.put(COLUMN_LAST_TIME, time);
        // An empty userData keeps the stored display info. Sent messages carry no partner info, so
        // they don't erase it.
        if (!TextUtils.isEmpty(userData)) {
            values.put(COLUMN_USER_DATA, userData);
        }
        String[] args = new String[] { String.valueOf(threadId) };
        getInstance().sqliteDB().update(TABLE_NAME, values, BaseColumn.ID + "=?", args);
        // The counter is raised inside SQL instead of being read and written back, so 3 becomes 4
        // in one statement. This increment runs as a separate statement from the update above.
        if (unread) {
            getInstance().sqliteDB().execSQL("UPDATE " + TABLE_NAME + " SET " + BaseColumn.UNREAD_NUM + "="
                    + BaseColumn.UNREAD_NUM + "+1 WHERE " + BaseColumn.ID + "=?", args);
        }
    }

    /**
     * 会话的未读数清零
     */
    static void clearUnread(long threadId) {
        ContentValues values = new ContentValues();
        values.put(BaseColumn.UNREAD_NUM, 0);
        getInstance().sqliteDB().update(TABLE_NAME, values, BaseColumn.ID + "=?",
                new String[] { String.valueOf(threadId) });
    }

    /**
     * 查询所有会话的未读消息总数
     */
    public int qureySessionUnreadCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            // SUM without GROUP BY always yields exactly one row, so moveToFirst succeeds even
            // when the table is empty.
            cursor = sqliteDB().rawQuery("SELECT SUM(" + BaseColumn.UNREAD_NUM + ") FROM " + TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 查询会话列表（有消息的会话，最近的在前），转换为动态列表的行：
     * ID 会话号，FOrgName 对方名称，FUName 对方头像，Tag1 对方电话，FOrgID 最后一条消息，
     * Tag4 消息类型（0 文字，1 图片，2 语音），FTime 时间，unRead 未读数
     */
    public static ArrayList<MciDynamicNoticeItem> getConversationsEntry() {
        ArrayList<MciDynamicNoticeItem> list = new ArrayList<MciDynamicNoticeItem>();
        Cursor cursor = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // lastTime > 0 leaves out sessions that were created but never given a message by
            // updateLastMessage. DESC puts the most recent conversation first.
            cursor = getInstance().sqliteDB().rawQuery("SELECT " + COLUMN_SESSION_ID + "," + COLUMN_USER_DATA + ","
                    + BaseColumn.UNREAD_NUM + "," + COLUMN_LAST_TEXT + "," + COLUMN_LAST_TYPE + "," + COLUMN_LAST_TIME
                    + " FROM " + TABLE_NAME + " WHERE " + COLUMN_LAST_TIME + ">? ORDER BY " + COLUMN_LAST_TIME + " DESC",
                    new String[] { "0" });
            while (cursor.moveToNext()) {
                MciDynamicNoticeItem item = new MciDynamicNoticeItem();
                String sessionId = cursor.getString(0);
                item.setID(sessionId);
                // The session id is the fallback name and is replaced only by a non-empty
                // DisplayName.
                item.setFOrgName(sessionId);
                JsonObject userData = parseUserData(cursor.getString(1));
                if (userData != null) {
                    String name = getString(userData, "DisplayName");
                    if (!TextUtils.isEmpty(name)) {
                        item.setFOrgName(name);
                    }
                    item.setFUName(getString(userData, "UserHeadURL"));
                    item.setTag1(getString(userData, "MobilePhone"));
                }
                item.setUnRead(cursor.getInt(2));
                item.setFOrgID(cursor.getString(3));
                item.setTag4(cursor.getInt(4));
                item.setFTime(format.format(new Date(cursor.getLong(5))));
                list.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 解析显示信息 JSON，不是 JSON 时返回 null
     */
    static JsonObject parseUserData(String userData) {
        // Null, empty, or anything not starting with '{' after trimming returns null without
        // calling Gson. Malformed JSON is caught and also gives null, so callers only need a null
        // check.
        if (TextUtils.isEmpty(userData) || !userData.trim().startsWith("{")) {
            return null;
        }
        try {
            return new Gson().fromJson(userData, JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getString(JsonObject obj, String key) {
        // A missing key and a JSON null both give null, so the result can go straight to setters
        // or TextUtils.isEmpty.
        if (obj.has(key) && !obj.get(key).isJsonNull()) {
            return obj.get(key).getAsString();
        }
        return null;
    }
}
