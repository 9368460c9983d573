/*
 * Base for local SQLite access. Each instance opens its own helper and writable connection when
 * constructed. Every helper method below goes through sqliteDB(), which reopens the connection if
 * release or anything else closed it. The first time the database file is created, the helper's
 * onCreate builds the user table through UserSQLManager and then the teacher, parent and region
 * tables. Transactions must run begin, setTransactionSuccessful, then end, in that order, on the
 * same instance.
 */
package com.android.SYEvlaTix.Base.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.android.SYEvlaTix.Extend.Contact.DataBase.ParentColum;
import com.android.SYEvlaTix.Extend.Contact.DataBase.TeacherColum;
import com.android.SYEvlaTix.Extend.User.DataBase.UserSQLManager;
import com.android.SYEvlaTix.KLApplication;

/**
 * 本地数据库的基类。每个实例持有自己的数据库连接（release 关闭），
 * 数据库首次创建时建立用户、通讯录（老师、家长）和区域表。
 */
public abstract class AbstractSQLManager {

	/** 数据库文件名 */
	protected static final String DATABASE_NAME = "evlatix.db";

	/** 数据库版本 */
	protected static final int DATABASE_VERSION = 1;

	/** 通讯录：老师表 */
	protected static final String TABLE_TEACHER = "klContactTeacher";

	/** 通讯录：家长表 */
	protected static final String TABLE_PARENT = "klContactParent";

	/** 区域表 */
	protected static final String TABLE_REGION = "klRegion";

	/**
	 * Created lazily by openDatabase and dropped by release, so the next sqliteDB() call builds a
	 * fresh one.
	 */
	private DatabaseHelper databaseHelper;

	private SQLiteDatabase sqliteDB;

	/**
	 * Opens the database eagerly, so constructing any subclass may create the file and run
	 * onCreate on the calling thread.
	 */
	public AbstractSQLManager() {
		openDatabase(KLApplication.getInstance_2());
	}

	private void openDatabase(Context context) {
		if (databaseHelper == null) {
			// Uses the application context so the helper holds no activity.
			databaseHelper = new DatabaseHelper(context.getApplicationContext());
		}
		// Opens a writable connection only when none exists or the last one was closed.
		if (sqliteDB == null || !sqliteDB.isOpen()) {
			sqliteDB = databaseHelper.getWritableDatabase();
		}
	}

	/**
	 * 可写的数据库，关闭后再次调用时重新打开
	 */
	protected SQLiteDatabase sqliteDB() {
		openDatabase(KLApplication.getInstance_2());
		return sqliteDB;
	}

	/**
	 * Must be paired with endTransaction on this instance. Changes commit only if
	 * setTransactionSuccessful was called in between; otherwise they are rolled back.
	 */
	public void beginTransaction() {
		sqliteDB().beginTransaction();
	}

	public void setTransactionSuccessful() {
		sqliteDB().setTransactionSuccessful();
	}

	public void endTransaction() {
		sqliteDB().endTransaction();
	}

	public SQLiteStatement compileStatement(String sql) {
		return sqliteDB().compileStatement(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return sqliteDB().rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		sqliteDB().execSQL(sql);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return sqliteDB().delete(table, whereClause, whereArgs);
	}

	/**
	 * 关闭本实例的数据库连接
	 */
	public void release() {
		if (databaseHelper != null) {
			// Closing the helper closes its connection. Clearing both references makes later calls
			// reopen instead of using a closed handle.
			databaseHelper.close();
			databaseHelper = null;
		}
		sqliteDB = null;
	}

	/**
	 * 创建老师表：同一老师在每个学校、班级各一行
	 */
	private static void createTableForTeacher(SQLiteDatabase db) {
		// The unique constraint on FUID, FSID and FCID makes a duplicate plain insert fail, while
		// REPLACE overwrites the matching row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TEACHER + " ("
				+ TeacherColum.Column_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TeacherColum.Column_FUID + " TEXT, "
				+ TeacherColum.Column_FSID + " TEXT, "
				+ TeacherColum.Column_FCID + " TEXT, "
				+ TeacherColum.Column_FName + " TEXT, "
				+ TeacherColum.Column_FContactPhone + " TEXT, "
				+ TeacherColum.Column_FCloVoipAcc + " TEXT, "
				+ TeacherColum.Column_FHeadImg + " TEXT, "
				+ TeacherColum.Column_PinYin + " TEXT, "
				+ TeacherColum.Column_FirstPY + " TEXT, "
				+ "UNIQUE (" + TeacherColum.Column_FUID + ", " + TeacherColum.Column_FSID + ", " + TeacherColum.Column_FCID + "))");
	}

	/**
	 * 创建家长表：同一家长在每个班级、每个孩子各一行
	 */
	private static void createTableForParent(SQLiteDatabase db) {
		// Parent rows are unique per FUID, FCID and FStudentId. FSex and FIsVIP default to 0 when
		// not supplied.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PARENT + " ("
				+ ParentColum.Column_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ParentColum.Column_FUID + " TEXT, "
				+ ParentColum.Column_FCID + " TEXT, "
				+ ParentColum.Column_FContactPhone + " TEXT, "
				+ ParentColum.Column_FRelation + " TEXT, "
				+ ParentColum.Column_FStudentName + " TEXT, "
				+ ParentColum.Column_FCloVoipAcc + " TEXT, "
				+ ParentColum.Column_FHeadImg + " TEXT, "
				+ ParentColum.Column_PinYin + " TEXT, "
				+ ParentColum.Column_FirstPY + " TEXT, "
				+ ParentColum.Column_FCareer + " TEXT, "
				+ ParentColum.Column_FHobby + " TEXT, "
				+ ParentColum.Column_FSign + " TEXT, "
				+ ParentColum.Column_FSex + " INTEGER DEFAULT 0, "
				+ ParentColum.Column_FSDID + " TEXT, "
				+ ParentColum.Column_FStudentId + " TEXT, "
				+ ParentColum.Column_FShortPhone + " TEXT, "
				+ ParentColum.Column_FShortPhoneMark + " TEXT, "
				+ ParentColum.Column_FIsVIP + " INTEGER DEFAULT 0, "
				+ "UNIQUE (" + ParentColum.Column_FUID + ", " + ParentColum.Column_FCID + ", " + ParentColum.Column_FStudentId + "))");
	}

	/**
	 * 创建区域表，FRID 为区域编号
	 */
	private static void createTableForRegion(SQLiteDatabase db) {
		// FRID as primary key lets REPLACE INTO overwrite a region by id. FIsDeleted defaults to
		// 0, which is the value the region queries read as live.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_REGION + " ("
				+ "FRID TEXT PRIMARY KEY, "
				+ "FName TEXT, "
				+ "FFullName TEXT, "
				+ "FGradeCode INTEGER DEFAULT 0, "
				+ "FUpRID TEXT, "
				+ "FOrderNo INTEGER DEFAULT 0, "
				+ "FIsDeleted INTEGER DEFAULT 0)");
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created. The IF NOT EXISTS clauses make a
			// repeated call harmless.
			UserSQLManager.createTableForUser(db);
			createTableForTeacher(db);
			createTableForParent(db);
			createTableForRegion(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
