/*
 * Stores and loads the signed-in user's profile in the SQLite table klUserInfo through a lazily
 * created singleton that extends AreaDatebaseManager. createTableForUser must run against the
 * database before the other methods are used; it defines the columns whose names UserColumn
 * repeats. insertOrUpdateUserInfo finds the row for the id that UserUtil reports as current, then
 * either rewrites that row or adds a new one. It stores the nested identity objects and the whole
 * UserInfo as JSON text. getUserInfo reads a row by id and rebuilds the object from that JSON
 * copy.
 */
package com.android.SYEvlaTix.Extend.User.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.SYEvlaTix.Base.DataBase.AreaDatebaseManager;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.AgentIdentityModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ParentIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.TeacherIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserClo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

/**
 * 用户表
 */
public class UserSQLManager extends AreaDatebaseManager {

    /**
     * Shared instance, created on the first call to getInstance_2 and cleared by reset, so the
     * next call builds a fresh one.
     */
    private static UserSQLManager sInstance;

    protected static String TABLES_USERINFO = "klUserInfo";// 用户表

    /**
     * Returns the same object as getInstance_2, typed as the base class; the static methods below
     * use it for transactions, queries and statements.
     */
    public static AreaDatebaseManager getInstance() {

        return getInstance_2();
    }

    public static UserSQLManager getInstance_2() {
        if (sInstance == null) {
            sInstance = new UserSQLManager();
        }
        return sInstance;
    }

    /**
     * Releases the current instance's resources, then drops the reference. If no instance exists
     * yet, one is created first just to be released.
     */
    public static void reset() {
        getInstance_2().release();
        sInstance = null;
    }

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so calling it again is harmless, but editing the column
     * list here does not change a table that already exists. The integer flag columns default to 0
     * when an insert leaves them out.
     */
    public static void createTableForUser(SQLiteDatabase db) {

        StringBuilder tmpEx = new StringBuilder();
        tmpEx.append("CREATE TABLE IF NOT EXISTS ");
        tmpEx.append(TABLES_USERINFO);
        tmpEx.append(" (");
        tmpEx.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        tmpEx.append("FUID TEXT, ");//用户ID
        tmpEx.append("FSID TEXT, ");
        tmpEx.append("FSchoolName TEXT, ");
        tmpEx.append("FType INTEGER, ");
        tmpEx.append("FActivated INTEGER DEFAULT 0, ");
        tmpEx.append("FBind INTEGER DEFAULT 0, ");
        tmpEx.append("ParentIdentity TEXT, ");
        tmpEx.append("TeacherIdentity TEXT, ");
        tmpEx.append("AgentIdentity TEXT, ");
        tmpEx.append("OUserCloAcc TEXT, ");
        tmpEx.append("FUserName TEXT, ");//用户名
        tmpEx.append("password TEXT, ");//用户密码
        tmpEx.append("FHeadImg TEXT, ");//用户头像
        tmpEx.append("FPhoneNumber TEXT, ");//电话号码
        tmpEx.append("FIsVIP INTEGER DEFAULT 0, ");//是否是VIP
        tmpEx.append("FVIPEndTime TEXT, ");//VIP截至时间
        tmpEx.append("FSex INTEGER DEFAULT 0, ");//性别
        tmpEx.append("FRID TEXT, ");//地区id
        tmpEx.append("FCompany TEXT, ");//公司
        tmpEx.append("FCareer TEXT, ");//职业
        tmpEx.append("FHobby TEXT, ");//爱好
        tmpEx.append("FSign TEXT, ");//个性签名
        tmpEx.append("UserInfo TEXT");//用户信息
        tmpEx.append(" )");
        String sql = tmpEx.toString();
        db.execSQL(sql);
    }

    /**
     * Writes userInfo as the row for the current user. The row is found by the id from UserUtil,
     * not by userInfo.getFUID(), so if the two differ the matched row is rewritten with the new
     * FUID. Returns true when it finishes; failures come out as exceptions.
     */
    public static boolean insertOrUpdateUserInfo(UserInfo userInfo) {
        getInstance().beginTransaction();
        String currentFUID = String.valueOf(UserUtil.getInstance().getFUID());
        Cursor ca = getInstance().rawQuery(
                "select * from " + TABLES_USERINFO
                        + " where FUID = ?", new String[]{currentFUID});

        // Offset added to every bind index. At 0 the indices start at 1, because SQLite bind
        // positions are 1-based.
        int mid = 0;
        String sql;
        // The count is read before the cursor is closed; only whether a row exists matters here.
        boolean isUpdate = ca.getCount() > 0;
        ca.close();
        if (isUpdate) {//已经存在了改数据，就更新该数据
            sql = "UPDATE " + TABLES_USERINFO
                    + " SET " + "FUID=?,FSID=?,FSchoolName=?,FType=?,FActivated=?,FBind=?,ParentIdentity=?,TeacherIdentity=?,AgentIdentity=?,OUserCloAcc=?,FUserName=?,password=?,FHeadImg=?,FPhoneNumber=?,FIsVIP=?,FVIPEndTime=?,FSex=?,FRID=?,FCompany=?,FCareer=?,FHobby=?,FSign=?,UserInfo=?" +
                    " where FUID = ?";
        } else {//如果按当前用户主键查询为空，就新插入一条数据
            // The statement supplies no id, so the autoincrement key is new each time and REPLACE
            // works as a plain insert here.
            sql = "REPLACE INTO " + TABLES_USERINFO +
                    "(FUID,FSID,FSchoolName,FType,FActivated,FBind,ParentIdentity,TeacherIdentity,AgentIdentity,OUserCloAcc,FUserName,password,FHeadImg,FPhoneNumber,FIsVIP,FVIPEndTime,FSex,FRID,FCompany,FCareer,FHobby,FSign,UserInfo) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        SQLiteStatement stat = getInstance().compileStatement(sql);

        // Positions 1 to 23 follow the column order written in both SQL strings above, so
        // reordering either string means reordering these binds. Null strings are stored as empty
        // text.
        stat.bindString(1 + mid, userInfo.getFUID() == null ? "" : userInfo.getFUID());
        stat.bindString(2 + mid, userInfo.getFSID() == null ? "" : userInfo.getFSID());
        stat.bindString(3 + mid, userInfo.getFSchoolName() == null ? "" : userInfo.getFSchoolName());
        stat.bindLong(4 + mid, userInfo.getFType());
        // Booleans are stored as 1 or 0; getUserInfo treats only 1 as true.
        stat.bindLong(5 + mid, userInfo.isFActivated() ? 1 : 0);
        stat.bindLong(6 + mid, userInfo.getFBind());
        // Nested objects are stored as JSON text and parsed back with json2Obj when read.
        stat.bindString(7 + mid, userInfo.getParentIdentity() == null ? "" : JsonUtil.toJson(userInfo.getParentIdentity()));
        stat.bindString(8 + mid, userInfo.getTeacherIdentity() == null ? "" : JsonUtil.toJson(userInfo.getTeacherIdentity()));
        stat.bindString(9 + mid, userInfo.getAgentIdentity() == null ? "" : JsonUtil.toJson(userInfo.getAgentIdentity()));
        stat.bindString(10 + mid, userInfo.getOUserCloAcc() == null ? "" : JsonUtil.toJson(userInfo.getOUserCloAcc()));
        stat.bindString(11 + mid, userInfo.getFUserName() == null ? "" : userInfo.getFUserName());
        stat.bindString(12 + mid, userInfo.getPassword() == null ? "" : userInfo.getPassword());
        stat.bindString(13 + mid, userInfo.getFHeadImg() == null ? "" : userInfo.getFHeadImg());
        stat.bindString(14 + mid, userInfo.getFPhoneNumber() == null ? "" : userInfo.getFPhoneNumber());
        stat.bindLong(15 + mid, userInfo.isFIsVIP() ? 1 : 0);
        stat.bindString(16 + mid, userInfo.getFVIPEndTime() == null ? "" : userInfo.getFVIPEndTime());
        stat.bindLong(17 + mid, userInfo.getFSex());
        stat.bindString(18 + mid, userInfo.getFRID() == null ? "" : userInfo.getFRID());
        stat.bindString(19 + mid, userInfo.getFCompany() == null ? "" : userInfo.getFCompany());
        stat.bindString(20 + mid, userInfo.getFCareer() == null ? "" : userInfo.getFCareer());
        stat.bindString(21 + mid, userInfo.getFHobby() == null ? "" : userInfo.getFHobby());
        stat.bindString(22 + mid, userInfo.getFSign() == null ? "" : userInfo.getFSign());
        // Stores the complete object as JSON; getUserInfo returns this copy.
        stat.bindString(23 + mid, userInfo == null?"":JsonUtil.toJson(userInfo));
        // Only the UPDATE has a 24th placeholder, for its where clause. Example: if the current id
        // is 42 and a row exists, the code binds 23 values and then "42".
        if (isUpdate) {
            stat.bindString(24 + mid, currentFUID);
        }

        stat.execute();

        // The write commits only because success is marked before endTransaction; without this
        // call, endTransaction rolls the write back.
        getInstance().setTransactionSuccessful();
        getInstance().endTransaction();
        stat.close();
        return true;
    }


    /**
     * Returns a new empty UserInfo when no row matches, so that path never gives null. When a row
     * matches, the columns are first copied onto the empty instance. The reference is then
     * replaced by the object parsed from the UserInfo JSON column, so the returned values come
     * from that JSON. If several rows match, the last one read wins.
     */
    public static UserInfo getUserInfo(String sFUID) {

        UserInfo userInfo = null;
        Cursor cursor = null;
        try {
            userInfo = new UserInfo();

            cursor = getInstance().rawQuery(
                    "select * from " + TABLES_USERINFO
                            + " where FUID = ?", new String[]{String.valueOf(sFUID)});

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    userInfo.setFUID(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FUID)));
                    userInfo.setFSID(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FSID)));
                    userInfo.setFSchoolName(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FSchoolName)));
                    userInfo.setFType(cursor.getInt(cursor.getColumnIndex(UserColumn.Column_FType)));
                    int isFActivated = cursor.getInt(cursor.getColumnIndex(UserColumn.Column_FActivated));
                    // Any stored value other than 1, including the default 0, reads as false.
                    userInfo.setFActivated(isFActivated == 1 ? true : false);
                    userInfo.setFBind(cursor.getInt(cursor.getColumnIndex(UserColumn.Column_FBind)));
                    userInfo.setParentIdentity(JsonUtil.json2Obj(cursor.getString(cursor.getColumnIndex(UserColumn.Column_ParentIdentity)),ParentIdentityInfo.class));
                    userInfo.setTeacherIdentity(JsonUtil.json2Obj(cursor.getString(cursor.getColumnIndex(UserColumn.Column_TeacherIdentity)), TeacherIdentityInfo.class));
                    userInfo.setAgentIdentity(JsonUtil.json2Obj(cursor.getString(cursor.getColumnIndex(UserColumn.Column_AgentIdentity)),AgentIdentityModel.class));
                    userInfo.setOUserCloAcc(JsonUtil.json2Obj(cursor.getString(cursor.getColumnIndex(UserColumn.Column_OUserCloAcc)),UserClo.class));
                    userInfo.setFUserName(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FUName)));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex(UserColumn.Column_password)));
                    userInfo.setFHeadImg(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FHeadImg)));
                    userInfo.setFPhoneNumber(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FPhoneNumber)));
                    int isFIsVIP = cursor.getInt(cursor.getColumnIndex(UserColumn.Column_FIsVIP));
                    userInfo.setFIsVIP(isFIsVIP == 1 ? true : false);
                    userInfo.setFVIPEndTime(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FVIPEndTime)));
                    userInfo.setFSex(cursor.getInt(cursor.getColumnIndex(UserColumn.Column_FSex)));
                    userInfo.setFRID(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FRID)));
                    userInfo.setFCompany(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FCompany)));
                    userInfo.setFCareer(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FCareer)));
                    userInfo.setFHobby(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FHobby)));
                    userInfo.setFSign(cursor.getString(cursor.getColumnIndex(UserColumn.Column_FSign)));
                    String strUserInfo = cursor.getString(cursor.getColumnIndex(UserColumn.Column_UserInfo));
                    userInfo = JsonUtil.json2Obj(strUserInfo,UserInfo.class);
                }
            }
        } catch (Exception e) {
            // The error is printed and not rethrown, so the caller gets whatever userInfo held at
            // that point.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if(cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }
}
