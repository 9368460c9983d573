/*
 * Stores every sent or received chat message as one row of im_message and keeps the conversation
 * table in step with it. insertIMessage resolves the session id and gets or creates the thread id
 * through ConversationSqlManager. It then writes the row, gives the message its local id, and
 * updates the conversation summary and unread count. updateIMessageSendStatus later finds the row
 * by that local id, and queryIMessageList pages rows back into ECMessage objects through
 * fromCursor. setIMessageNomalThreadRead clears both the per-message flags and the conversation
 * counter.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.SYEvlaTix.Base.DataBase.DBOperation;
import com.speedtong.sdk.im.ECFileMessageBody;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECTextMessageBody;
import com.speedtong.sdk.im.ECVoiceMessageBody;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 聊天消息数据库管理：每条收发的消息一行，按会话线程号查询
 */
public class IMessageSqlManager extends DBOperation {

    public static final String TABLE_NAME = "im_message";

    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_SESSION_ID = "sessionId";
    public static final String COLUMN_THREAD_ID = "threadId";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_RECEIVER = "receiver";
    public static final String COLUMN_TYPE = "msgType";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_TIME = "msgTime";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_FILE_NAME = "fileName";
    public static final String COLUMN_FILE_EXT = "fileExt";
    public static final String COLUMN_LOCAL_URL = "localUrl";
    public static final String COLUMN_REMOTE_URL = "remoteUrl";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_USER_DATA = "userData";
    public static final String COLUMN_IS_READ = "isRead";

    /**
     * threadId links each row to the conversation row id. Type, direction and status hold enum
     * names, and length and duration default to 0 for text messages.
     */
    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + BaseColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_MSG_ID + " TEXT, "
            + COLUMN_SESSION_ID + " TEXT, "
            + COLUMN_THREAD_ID + " INTEGER, "
            + COLUMN_SENDER + " TEXT, "
            + COLUMN_RECEIVER + " TEXT, "
            + COLUMN_TYPE + " TEXT, "
            + COLUMN_DIRECTION + " TEXT, "
            + COLUMN_STATUS + " TEXT, "
            + COLUMN_TIME + " INTEGER, "
            + COLUMN_TEXT + " TEXT, "
            + COLUMN_FILE_NAME + " TEXT, "
            + COLUMN_FILE_EXT + " TEXT, "
            + COLUMN_LOCAL_URL + " TEXT, "
            + COLUMN_REMOTE_URL + " TEXT, "
            + COLUMN_LENGTH + " INTEGER DEFAULT 0, "
            + COLUMN_DURATION + " INTEGER DEFAULT 0, "
            + COLUMN_USER_DATA + " TEXT, "
            + COLUMN_IS_READ + " INTEGER DEFAULT 0)";

    /**
     * Created lazily by getInstance() and cleared by reset(); every static method goes through it.
     */
    private static IMessageSqlManager sInstance;

    private IMessageSqlManager() {
        super();
        sqliteDB().execSQL(SQL_CREATE);
    }

    private static IMessageSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMessageSqlManager();
        }
        return sInstance;
    }

    /**
     * 释放当前实例（切换用户时调用），下次使用时重新打开
     */
    public static void reset() {
        getInstance().release();
        sInstance = null;
    }

    /**
     * 会话号：消息自带的会话号，没有时取对方账号
     */
    public static String getSessionId(ECMessage msg) {
        String sessionId = msg.getSessionId();
        // Example: a received message without a session id uses its sender and a sent one uses its
        // recipient, so both directions of one chat fall under the same session.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = msg.getDirection() == ECMessage.Direction.RECEIVE ? msg.getForm() : msg.getTo();
        }
        return sessionId;
    }

    /**
     * 保存一条消息，并更新所在会话的最后一条消息。收到的消息计为未读，并用发送者带来的显示信息更新会话。
     *
     * @param msg 消息
     * @return 消息的行号（即消息的本地ID），失败返回-1
     */
    public static long insertIMessage(ECMessage msg) {
        if (msg == null) {
            return -1;
        }
        boolean receive = msg.getDirection() == ECMessage.Direction.RECEIVE;
        String sessionId = getSessionId(msg);
        String peerData = null;
        // Partner info is taken only from received messages, and only when it parses as a JSON
        // object. Otherwise null is passed on, which leaves the stored display info unchanged.
        if (receive && ConversationSqlManager.parseUserData(msg.getUserData()) != null) {
            peerData = msg.getUserData();
        }
        long threadId = ConversationSqlManager.obtainThreadId(sessionId, peerData);
        // A threadId of 0 or below means the session id was empty or the conversation insert
        // failed, so the message is not stored and -1 is returned.
        if (threadId <= 0) {
            return -1;
        }
        ContentValues values = toContentValues(msg);
        // Session and thread id come from above rather than from toContentValues, so a message
        // without its own session id is still filed under the resolved one.
        values.put(COLUMN_SESSION_ID, sessionId);
        values.put(COLUMN_THREAD_ID, threadId);
        // Received messages start unread (0) and sent ones start read (1);
        // setIMessageNomalThreadRead later flips the 0s.
        values.put(COLUMN_IS_READ, receive ? 0 : 1);
        long rowId = getInstance().sqliteDB().insert(TABLE_NAME, null, values);
        if (rowId != -1) {
            // The row id becomes the message's local id, which updateIMessageSendStatus needs to
            // find this row again. The conversation summary is touched only when this insert
            // succeeded.
            msg.setId(rowId);
            ConversationSqlManager.updateLastMessage(threadId, getSummary(msg), getSummaryType(msg),
                    msg.getMsgTime(), peerData, receive);
            getInstance().notifyChanged(sessionId);
        }
        return rowId;
    }

    /**
     * 按消息的本地ID更新发送状态、服务器消息号和文件地址
     *
     * @return 更新的行数
     */
    public static int updateIMessageSendStatus(ECMessage msg) {
        // A message without a local id was never stored by insertIMessage, so there is no row to
        // update and 0 is returned.
        if (msg == null || msg.getId() <= 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        // A null status leaves the stored status unchanged. The server message id is always
        // written, even when it is null.
        if (msg.getMsgStatus() != null) {
            values.put(COLUMN_STATUS, msg.getMsgStatus().name());
        }
        values.put(COLUMN_MSG_ID, msg.getMsgId());
        Object body = msg.getBody();
        // Only file bodies, voice included, have a remote address to copy.
        if (body instanceof ECFileMessageBody) {
            values.put(COLUMN_REMOTE_URL, ((ECFileMessageBody) body).getRemoteUrl());
        }
        int rows = getInstance().sqliteDB().update(TABLE_NAME, values, BaseColumn.ID + "=?",
                new String[] { String.valueOf(msg.getId()) });
        getInstance().notifyChanged(getSessionId(msg));
        return rows;
    }

    /**
     * 查询一页消息，按时间从早到晚排列
     *
     * @param threadId 会话线程号
     * @param count 最多条数
     * @param lastTime 只取这个时间（毫秒）之前的消息；"0" 或空表示取最新的
     * @return 消息列表
     */
    public static ArrayList<ECMessage> queryIMessageList(long threadId, int count, String lastTime) {
        ArrayList<ECMessage> list = new ArrayList<ECMessage>();
        long time = 0;
        // A null, empty or non-numeric lastTime fails to parse and falls back to 0, which selects
        // the newest page.
        try {
            time = Long.parseLong(lastTime);
        } catch (Exception e) {
            time = 0;
        }
        String sql;
        String[] args;
        // Only messages strictly earlier than lastTime are returned. Both queries sort newest
        // first, with the row id breaking ties, so LIMIT keeps the most recent count rows.
        if (time > 0) {
            sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_THREAD_ID + "=? AND " + COLUMN_TIME
                    + "<? ORDER BY " + COLUMN_TIME + " DESC, " + BaseColumn.ID + " DESC LIMIT ?";
            args = new String[] { String.valueOf(threadId), String.valueOf(time), String.valueOf(count) };
        } else {
            sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_THREAD_ID + "=? ORDER BY " + COLUMN_TIME
                    + " DESC, " + BaseColumn.ID + " DESC LIMIT ?";
            args = new String[] { String.valueOf(threadId), String.valueOf(count) };
        }
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ECMessage msg = fromCursor(cursor);
                // Rows whose type can't be parsed are skipped, so a page may hold fewer than count
                // messages.
                if (msg != null) {
                    list.add(msg);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The reversal turns the newest-first page into oldest-first order. Example: with 50
        // messages and count 20, the query returns messages 50 down to 31 and the list ends up as
        // 31 to 50. Passing the time of message 31 then fetches the next older page.
        Collections.reverse(list);
        return list;
    }

    /**
     * 把会话的消息都标为已读，会话未读数清零
     *
     * @param threadId 会话线程号
     */
    public static void setIMessageNomalThreadRead(long threadId) {
        if (threadId <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_READ, 1);
        // Only rows still flagged 0 are rewritten. The conversation's unread counter is a separate
        // value and is cleared on the next line.
        getInstance().sqliteDB().update(TABLE_NAME, values, COLUMN_THREAD_ID + "=? AND " + COLUMN_IS_READ + "=?",
                new String[] { String.valueOf(threadId), "0" });
        ConversationSqlManager.clearUnread(threadId);
    }

    private static ContentValues toContentValues(ECMessage msg) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MSG_ID, msg.getMsgId());
        values.put(COLUMN_SENDER, msg.getForm());
        values.put(COLUMN_RECEIVER, msg.getTo());
        // Enums are stored by name() and nulls as SQL NULL; fromCursor reads them back with
        // valueOf or leaves them unset.
        values.put(COLUMN_TYPE, msg.getType() == null ? null : msg.getType().name());
        values.put(COLUMN_DIRECTION, msg.getDirection() == null ? null : msg.getDirection().name());
        values.put(COLUMN_STATUS, msg.getMsgStatus() == null ? null : msg.getMsgStatus().name());
        values.put(COLUMN_TIME, msg.getMsgTime());
        values.put(COLUMN_USER_DATA, msg.getUserData());
        Object body = msg.getBody();
        if (body instanceof ECTextMessageBody) {
            values.put(COLUMN_TEXT, ((ECTextMessageBody) body).getMessage());
        } else if (body instanceof ECFileMessageBody) {
            ECFileMessageBody fileBody = (ECFileMessageBody) body;
            values.put(COLUMN_FILE_NAME, fileBody.getFileName());
            values.put(COLUMN_FILE_EXT, fileBody.getFileExt());
            values.put(COLUMN_LOCAL_URL, fileBody.getLocalUrl());
            values.put(COLUMN_REMOTE_URL, fileBody.getRemoteUrl());
            values.put(COLUMN_LENGTH, fileBody.getLength());
            // The voice check sits inside the file branch because ECVoiceMessageBody is used as an
            // ECFileMessageBody; it adds only the duration.
            if (body instanceof ECVoiceMessageBody) {
                values.put(COLUMN_DURATION, ((ECVoiceMessageBody) body).getDuration());
            }
        }
        return values;
    }

    private static ECMessage fromCursor(Cursor cursor) {
        ECMessage.Type type;
        try {
            // valueOf throws for a null or unknown name, and the row is then dropped by returning
            // null.
            type = ECMessage.Type.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        } catch (Exception e) {
            return null;
        }
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setId(cursor.getLong(cursor.getColumnIndex(BaseColumn.ID)));
        msg.setMsgId(cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID)));
        msg.setSessionId(cursor.getString(cursor.getColumnIndex(COLUMN_SESSION_ID)));
        msg.setForm(cursor.getString(cursor.getColumnIndex(COLUMN_SENDER)));
        msg.setTo(cursor.getString(cursor.getColumnIndex(COLUMN_RECEIVER)));
        String direction = cursor.getString(cursor.getColumnIndex(COLUMN_DIRECTION));
        if (direction != null) {
            msg.setDirection(ECMessage.Direction.valueOf(direction));
        }
        String status = cursor.getString(cursor.getColumnIndex(COLUMN_STATUS));
        if (status != null) {
            msg.setMsgStatus(ECMessage.MessageStatus.valueOf(status));
        }
        msg.setMsgTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        msg.setUserData(cursor.getString(cursor.getColumnIndex(COLUMN_USER_DATA)));
        // TXT gets a text body. VOICE gets a voice body built from the local file path (empty when
        // null) and the duration, and every other type gets a plain file body. The file fields are
        // then filled in for both non-text kinds.
        if (type == ECMessage.Type.TXT) {
            msg.setBody(new ECTextMessageBody(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT))));
        } else {
            String localUrl = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_URL));
            ECFileMessageBody fileBody;
            if (type == ECMessage.Type.VOICE) {
                fileBody = new ECVoiceMessageBody(new java.io.File(localUrl == null ? "" : localUrl),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
            } else {
                fileBody = new ECFileMessageBody();
            }
            fileBody.setFileName(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_NAME)));
            fileBody.setFileExt(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_EXT)));
            fileBody.setLocalUrl(localUrl);
            fileBody.setRemoteUrl(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_URL)));
            fileBody.setLength(cursor.getLong(cursor.getColumnIndex(COLUMN_LENGTH)));
            msg.setBody(fileBody);
        }
        return msg;
    }

    /**
     * 会话列表里显示的摘要文字
     */
    private static String getSummary(ECMessage msg) {
        Object body = msg.getBody();
        if (body instanceof ECTextMessageBody) {
            return ((ECTextMessageBody) body).getMessage();
        }
        // The type checks run before the file-body check, so an image or voice message shows its
        // tag instead of a file name. Other file bodies show the tag plus the file name, and
        // anything else shows an empty string.
        if (msg.getType() == ECMessage.Type.IMAGE) {
            return "[图片]";
        }
        if (msg.getType() == ECMessage.Type.VOICE) {
            return "[语音]";
        }
        if (body instanceof ECFileMessageBody) {
            return "[文件]" + ((ECFileMessageBody) body).getFileName();
        }
        return "";
    }

    private static int getSummaryType(ECMessage msg) {
        // File and text messages both map to LAST_TYPE_TEXT; only IMAGE and VOICE get their own
        // values.
        if (msg.getType() == ECMessage.Type.IMAGE) {
            return ConversationSqlManager.LAST_TYPE_IMAGE;
        }
        if (msg.getType() == ECMessage.Type.VOICE) {
            return ConversationSqlManager.LAST_TYPE_VOICE;
        }
        return ConversationSqlManager.LAST_TYPE_TEXT;
    }
}
