/*
 * Caches teacher and parent contacts in two local SQLite tables and reads them back as lists of
 * view models. The batch writers first fill in each record's lowercase pinyin and its initials
 * from a name. Then, inside one transaction, each record is either written with one compiled
 * REPLACE statement or, when it is flagged as deleted, removed by its FUID. The readers run
 * parameterised selects and copy each cursor row into a new model; they return an empty list when
 * nothing matches. Keyword search turns teacher rows into parent-shaped models, so teachers and
 * parents come back as a single list. All database access goes through one lazily created
 * instance, which reset releases.
 */
package com.android.SYEvlaTix.Extend.Contact.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.SYEvlaTix.Base.DataBase.AbstractSQLManager;
import com.android.SYEvlaTix.Core.Utils.PinYinUtil;
import com.android.SYEvlaTix.Core.Utils.UnicodeGBK2Alpha;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.TeacherViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Every public method is static and reaches the database through the shared instance, so callers
 * never create this class themselves.
 */
public class ContactSQLManager extends AbstractSQLManager {
    /**
     * Shared database helper, created by getInstance on first use and set back to null by reset.
     */
    private static ContactSQLManager sInstance;

    /**
     * Builds the instance the first time it is needed, and again on the first call after reset has
     * cleared it.
     */
    private static ContactSQLManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactSQLManager();
        }
        return sInstance;
    }

    /**
     * Goes through getInstance, so when no instance exists one is created and then released at
     * once. Clearing the field afterwards makes the next database call start from a fresh
     * instance.
     */
    public static void reset() {
        getInstance().release();
        sInstance = null;
    }

    /**
     * 批量插入或更新联系人（老师）相关数据。
     *
     * @param mciContactOfTeacher 老师数据列表。
     * @param fsid 学校ID。
     * @param fcid 班级ID。
     * @param isFirstInsert 是否首次插入。
     */
    public static void insertOrUpdateTeacherInfo(List<TeacherViewModel> mciContactOfTeacher, String fsid, String fcid, boolean isFirstInsert) {
        // A null or empty batch returns before any transaction is opened, so nothing is written or
        // deleted.
        if (mciContactOfTeacher == null || mciContactOfTeacher.size() == 0)
            return;
        // The whole batch, deletions included, runs in one transaction and is committed together
        // once the loop finishes.
        getInstance().beginTransaction();
        // REPLACE inserts the row, or swaps out an existing row that clashes with a uniqueness
        // constraint of the table. The nine placeholders follow this column order, which
        // statementTeacherInfoExecute binds from position 1 to 9.
        String sql_insert = "REPLACE INTO " + TABLE_TEACHER + " (" + TeacherColum.Column_FUID + "," + TeacherColum.Column_FSID + "," + TeacherColum.Column_FCID + "," + TeacherColum.Column_FName + "," + TeacherColum.Column_FContactPhone + "," + TeacherColum.Column_FCloVoipAcc + "," + TeacherColum.Column_FHeadImg + "," + TeacherColum.Column_PinYin + "," + TeacherColum.Column_FirstPY + ") values  (?,?,?,?,?,?,?,?,?)";
        // Compiled once and reused for every row. Each execution rebinds all nine positions, so no
        // value carries over from the previous teacher.
        SQLiteStatement state_insert = getInstance().compileStatement(sql_insert);
        for (TeacherViewModel teacherViewModel : mciContactOfTeacher) {
            // Pinyin and initials are derived only for a non-empty name. Otherwise the model keeps
            // whatever PinYin and FirstPY it already had, and a null value is stored as an empty
            // string.
            if (teacherViewModel.getFName() != null && !teacherViewModel.getFName().isEmpty()) {
                String pinyin;
                try {
                    // Lowercasing with Locale.ENGLISH gives the same ASCII result whatever the
                    // device locale is.
                    pinyin = PinYinUtil.getPinYin(teacherViewModel.getFName()).toLowerCase(Locale.ENGLISH);
                    teacherViewModel.setPinYin(pinyin);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // When the pinyin conversion fails, the stack trace is printed and PinYin
                    // keeps its previous value. The initials below are still computed and the row
                    // is still written.
                    e.printStackTrace();
                }
                // FirstPY holds the string that keyword search matches with LIKE.
                String firstpy = UnicodeGBK2Alpha.getSimpleCharsOfString(teacherViewModel.getFName());
                teacherViewModel.setFirstPY(firstpy);
            }
            // The model now carries its computed pinyin fields and is passed on to be deleted or
            // upserted.
            updateTeacherInfo(teacherViewModel, fsid, fcid, state_insert);
        }
        // The commit runs before the shared statement is closed.
        getInstance().setTransactionSuccessful();
        getInstance().endTransaction();
        state_insert.close();
    }

    /**
     * The deleted flag on each record decides whether it is removed by FUID or written through the
     * shared REPLACE statement.
     */
    private static void updateTeacherInfo(TeacherViewModel teacherViewModel, String fsid, String fcid, SQLiteStatement state_insert) {
        if (teacherViewModel.isFIsDeleted()) {
            // Runs on the same instance, so the delete belongs to the batch transaction that is
            // already open.
            deleteTeacherInfo(teacherViewModel);
        } else {
            statementTeacherInfoExecute(teacherViewModel, fsid, fcid, state_insert);
        }
    }

    /**
     * Binds all nine placeholders in the column order of the REPLACE. A null field is stored as an
     * empty string rather than SQL NULL. fsid and fcid come from the call arguments, not from the
     * model, so every teacher in a batch gets the same school and class.
     */
    private static void statementTeacherInfoExecute(TeacherViewModel teacherViewModel, String fsid, String fcid, SQLiteStatement state) {
        state.bindString(1, teacherViewModel.getFUID() == null ? "" : teacherViewModel.getFUID());
        state.bindString(2, fsid == null ? "" : fsid);
        state.bindString(3, fcid == null ? "" : fcid);
        state.bindString(4, teacherViewModel.getFName() == null ? "" : teacherViewModel.getFName());
        state.bindString(5, teacherViewModel.getFContactPhone() == null ? "" : teacherViewModel.getFContactPhone());
        state.bindString(6, teacherViewModel.getFCloVoipAcc() == null ? "" : teacherViewModel.getFCloVoipAcc());
        state.bindString(7, teacherViewModel.getFHeadImg() == null ? "" : teacherViewModel.getFHeadImg());
        state.bindString(8, teacherViewModel.getPinYin() == null ? "" : teacherViewModel.getPinYin());
        state.bindString(9, teacherViewModel.getFirstPY() == null ? "" : teacherViewModel.getFirstPY());
        state.execute();
    }

    /**
     * Compiles a separate DELETE on each call and returns the number of rows removed, a result
     * updateTeacherInfo does not use.
     */
    private static long deleteTeacherInfo(TeacherViewModel teacherViewModel) {
        String sql_delete = "DELETE FROM " + TABLE_TEACHER + " WHERE " + TeacherColum.Column_FUID + "=?";
        SQLiteStatement state_delete = getInstance().compileStatement(sql_delete);
        try {
            // String.valueOf turns a null FUID into the text "null", and that text is what gets
            // compared against the column.
            state_delete.bindString(1, String.valueOf(teacherViewModel.getFUID()));
            return state_delete.executeUpdateDelete();
        } finally {
            // The statement is closed even when the delete throws.
            state_delete.close();
        }
    }


    /**
     * 批量插入或更新家长信息。
     *
     * @param mciContactOfParent 家长数据列表。
     * @param isFirstInsert 是否首次插入。
     */
    public static void insertOrUpdateParentInfo(List<ParentViewModel> mciContactOfParent, boolean isFirstInsert) {
        // A null or empty list returns without touching the database.
        if (mciContactOfParent == null || mciContactOfParent.size() == 0)
            return;
        // The batch of parent records shares one transaction, the same way as the teacher batch.
        getInstance().beginTransaction();
        // There are eighteen placeholders, bound in this column order by
        // statementParentInfoExecute. FSex and FIsVIP are bound as integers and every other column
        // as text.
        String sql_insert = "REPLACE INTO " + TABLE_PARENT + " (" + ParentColum.Column_FUID + "," + ParentColum.Column_FCID + "," + ParentColum.Column_FContactPhone + "," + ParentColum.Column_FRelation + "," + ParentColum.Column_FStudentName + "," + ParentColum.Column_FCloVoipAcc + "," + ParentColum.Column_FHeadImg + "," + ParentColum.Column_PinYin + "," + ParentColum.Column_FirstPY + "," + ParentColum.Column_FCareer + "," + ParentColum.Column_FHobby + "," + ParentColum.Column_FSign + "," + ParentColum.Column_FSex + "," + ParentColum.Column_FSDID + "," + ParentColum.Column_FStudentId + "," + ParentColum.Column_FShortPhone + "," + ParentColum.Column_FShortPhoneMark + "," + ParentColum.Column_FIsVIP + ") values  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement state_insert = getInstance().compileStatement(sql_insert);
        for (ParentViewModel parentViewModel : mciContactOfParent) {
            // The pinyin fields come from the student's name, so parent contacts are sorted and
            // searched by the child's name.
            if (parentViewModel.getFStudentName() != null && !parentViewModel.getFStudentName().isEmpty()) {
                String pinyin;
                try {
                    pinyin = PinYinUtil.getPinYin(parentViewModel.getFStudentName()).toLowerCase(Locale.ENGLISH);
                    parentViewModel.setPinYin(pinyin);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                String firstpy = UnicodeGBK2Alpha.getSimpleCharsOfString(parentViewModel.getFStudentName());
                parentViewModel.setFirstPY(firstpy);
            }
            // Deleted records are removed by FUID, and all others go through the shared REPLACE
            // statement.
            updateParentInfo(parentViewModel, state_insert);
        }
        // Commit, then end the transaction, and only after that close the compiled statement.
        getInstance().setTransactionSuccessful();
        getInstance().endTransaction();
        state_insert.close();
    }

    private static void updateParentInfo(ParentViewModel parentViewModel, SQLiteStatement state_insert) {
        if (parentViewModel.isFIsDeleted()) {
            deleteParentInfo(parentViewModel);
        } else {
            statementParentInfoExecute(parentViewModel, state_insert);
        }
    }

    /**
     * Unlike the teacher writer, FCID is taken from each model, so one batch can hold parents from
     * several classes. Nulls in text fields become empty strings.
     */
    private static void statementParentInfoExecute(ParentViewModel parentViewModel, SQLiteStatement state) {
        state.bindString(1, parentViewModel.getFUID() == null ? "" : parentViewModel.getFUID());
        state.bindString(2, parentViewModel.getFCID() == null ? "" : parentViewModel.getFCID());
        state.bindString(3, parentViewModel.getFContactPhone() == null ? "" : parentViewModel.getFContactPhone());
        state.bindString(4, parentViewModel.getFRelation() == null ? "" : parentViewModel.getFRelation());
        state.bindString(5, parentViewModel.getFStudentName() == null ? "" : parentViewModel.getFStudentName());
        state.bindString(6, parentViewModel.getFCloVoipAcc() == null ? "" : parentViewModel.getFCloVoipAcc());
        state.bindString(7, parentViewModel.getFHeadImg() == null ? "" : parentViewModel.getFHeadImg());
        state.bindString(8, parentViewModel.getPinYin() == null ? "" : parentViewModel.getPinYin());
        state.bindString(9, parentViewModel.getFirstPY() == null ? "" : parentViewModel.getFirstPY());
        state.bindString(10, parentViewModel.getFCareer() == null ? "" : parentViewModel.getFCareer());
        state.bindString(11, parentViewModel.getFHobby() == null ? "" : parentViewModel.getFHobby());
        state.bindString(12, parentViewModel.getFSign() == null ? "" : parentViewModel.getFSign());
        // Sex is bound as a number; getParentInfo reads it back with getInt.
        state.bindLong(13, parentViewModel.getFSex());
        state.bindString(14, parentViewModel.getFSDID() == null ? "" : parentViewModel.getFSDID());
        state.bindString(15, parentViewModel.getFStudentId() == null ? "" : parentViewModel.getFStudentId());
        state.bindString(16, parentViewModel.getFShortPhone() == null ? "" : parentViewModel.getFShortPhone());
        state.bindString(17, parentViewModel.getFShortPhoneMark() == null ? "" : parentViewModel.getFShortPhoneMark());
        // VIP is stored as 1 or 0. This is the value that getParentInfo's type filter compares
        // against.
        state.bindLong(18, parentViewModel.isFIsVIP() ? 1 : 0);
        state.execute();
    }

    /**
     * 删除家长信息。
     *
     * @param parentViewModel 家长对象。
     * @return 删除的数量。
     */
    private static long deleteParentInfo(ParentViewModel parentViewModel) {
        // Deletes every parent row with this FUID, whatever its class.
        String sql_delete = "DELETE FROM " + TABLE_PARENT + " WHERE " + ParentColum.Column_FUID + "=?";
        SQLiteStatement state_delete = getInstance().compileStatement(sql_delete);
        try {
            // A null FUID is bound as the text "null".
            state_delete.bindString(1, String.valueOf(parentViewModel.getFUID()));
            return state_delete.executeUpdateDelete();
        } finally {
            state_delete.close();
        }
    }

    /**
     * Returns the teachers stored for one class of one school. Only seven fields are restored;
     * FSID and FCID are not set on the returned models.
     */
    public static List<TeacherViewModel> getTeacherInfo(String FSID, String FCID) {
        List<TeacherViewModel> mTeacherViewModels = new ArrayList<>();
        String sql = "select * from " + TABLE_TEACHER + " where FCID = ? and FSID=?";
        Cursor cursor = null;
        try {
            // The argument order, FCID then FSID, matches the order of the placeholders.
            // String.valueOf turns a null id into the text "null".
            cursor = getInstance().rawQuery(sql, new String[]{String.valueOf(FCID), String.valueOf(FSID)});
            // An empty result skips the loop and falls through to the final return of an empty
            // list.
            if (cursor != null && cursor.getCount() > 0) {
                // Each row becomes a new model that is added to the list in cursor order.
                while (cursor.moveToNext()) {
                    TeacherViewModel teacherViewModel = new TeacherViewModel();
                    teacherViewModel.setFUID(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FUID)));
                    teacherViewModel.setFName(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FName)));
                    teacherViewModel.setFContactPhone(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FContactPhone)));
                    teacherViewModel.setFCloVoipAcc(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FCloVoipAcc)));
                    teacherViewModel.setFHeadImg(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FHeadImg)));
                    teacherViewModel.setPinYin(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_PinYin)));
                    teacherViewModel.setFirstPY(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FirstPY)));
                    mTeacherViewModels.add(teacherViewModel);
                }
                return mTeacherViewModels;
            }
        } catch (Exception e) {
            // On any exception the method returns the rows already copied, which may be an empty
            // list.
            e.printStackTrace();
            return mTeacherViewModels;
        } finally {
            // The cursor is closed on every path, including the early returns inside the try
            // block.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mTeacherViewModels;
    }

    /**
     * 根据类型返回联系人信息。
     *
     * @param type 联系人类型，1表示VIP，0表示普通，-1表示所有。
     * @param fcid FCID。
     * @return 家长列表。
     */
    public static List<ParentViewModel> getParentInfo(int type, String fcid) {
        List<ParentViewModel> mParentViewModels = new ArrayList<>();
        String sql;
        if (type != -1) {
            sql = "select * from " + TABLE_PARENT + " where FCID = ?" + " and " + ParentColum.Column_FIsVIP + " = " + type;
        } else {
            sql = "select * from " + TABLE_PARENT + " where FCID = ?";
        }
        Cursor cursor = null;
        try {
            // Only FCID is bound. The VIP condition is already part of the SQL text.
            cursor = getInstance().rawQuery(sql, new String[]{String.valueOf(fcid)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ParentViewModel parentViewModel = new ParentViewModel();
                    parentViewModel.setFUID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FUID)));
                    parentViewModel.setFCID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCID)));
                    parentViewModel.setFContactPhone(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FContactPhone)));
                    parentViewModel.setFRelation(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FRelation)));
                    parentViewModel.setFStudentName(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FStudentName)));
                    parentViewModel.setFCloVoipAcc(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCloVoipAcc)));
                    parentViewModel.setFHeadImg(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FHeadImg)));
                    parentViewModel.setPinYin(cursor.getString(cursor.getColumnIndex(ParentColum.Column_PinYin)));
                    parentViewModel.setFirstPY(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FirstPY)));
                    parentViewModel.setFCareer(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCareer)));
                    parentViewModel.setFHobby(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FHobby)));
                    parentViewModel.setFSign(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FSign)));
                    parentViewModel.setFSex(cursor.getInt(cursor.getColumnIndex(ParentColum.Column_FSex)));
                    parentViewModel.setFSDID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FSDID)));
                    parentViewModel.setFStudentId(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FStudentId)));
                    parentViewModel.setFShortPhone(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FShortPhone)));
                    parentViewModel.setFShortPhoneMark(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FShortPhoneMark)));
                    // A row counts as VIP only when the stored value is exactly 1.
                    parentViewModel.setFIsVIP(cursor.getInt(cursor.getColumnIndex(ParentColum.Column_FIsVIP)) == 1 ? true : false);
                    mParentViewModels.add(parentViewModel);
                }
                // The rows are returned in whatever order the query yields them, because no ORDER
                // BY is applied.
                return mParentViewModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part way through returns the models collected up to that point.
            return mParentViewModels;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mParentViewModels;
    }

    /**
     * 返回该班级下所有的联系人。
     *
     * @param FCID FCID
     * @return 联系人列表。
     */
    public static List<ParentViewModel> getParentInfo(String FCID) {
        List<ParentViewModel> mParentViewModels = new ArrayList<>();
        String sql = "select * from " + TABLE_PARENT + " where FCID = ?";
        Cursor cursor = null;
        try {
            cursor = getInstance().rawQuery(sql, new String[]{String.valueOf(FCID)});
            // No matching rows leads to the empty list at the end.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ParentViewModel parentViewModel = new ParentViewModel();
                    parentViewModel.setFUID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FUID)));
                    parentViewModel.setFCID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCID)));
                    parentViewModel.setFContactPhone(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FContactPhone)));
                    parentViewModel.setFRelation(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FRelation)));
                    parentViewModel.setFStudentName(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FStudentName)));
                    parentViewModel.setFCloVoipAcc(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCloVoipAcc)));
                    parentViewModel.setFHeadImg(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FHeadImg)));
                    parentViewModel.setPinYin(cursor.getString(cursor.getColumnIndex(ParentColum.Column_PinYin)));
                    parentViewModel.setFirstPY(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FirstPY)));
                    parentViewModel.setFCareer(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCareer)));
                    parentViewModel.setFHobby(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FHobby)));
                    parentViewModel.setFSign(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FSign)));
                    parentViewModel.setFSex(cursor.getInt(cursor.getColumnIndex(ParentColum.Column_FSex)));
                    parentViewModel.setFSDID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FSDID)));
                    parentViewModel.setFStudentId(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FStudentId)));
                    parentViewModel.setFShortPhone(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FShortPhone)));
                    parentViewModel.setFShortPhoneMark(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FShortPhoneMark)));
                    parentViewModel.setFIsVIP(cursor.getInt(cursor.getColumnIndex(ParentColum.Column_FIsVIP)) == 1 ? true : false);
                    mParentViewModels.add(parentViewModel);
                }
                return mParentViewModels;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers cannot tell an error from an empty
            // class.
            e.printStackTrace();
            return mParentViewModels;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mParentViewModels;
    }


    /**
     * 通过关键字查找联系人数据
     *
     * @param searchWord 关键字。
     * @param fsid 学校ID。
     * @param fcid 班级ID。
     * @return 检索结果集。
     */
    public static List<ParentViewModel> getContactInfoByKey(String searchWord, String fsid, String fcid) {
        // Both searches run on the shared instance inside one transaction, which is committed
        // before the merged list is returned.
        getInstance().beginTransaction();
        List<ParentViewModel> mParentViewModels = new ArrayList<>();
        // 关键字作为绑定参数传入
        String pattern = "%" + searchWord + "%";

        // The teacher filter needs the class and the school, and then one of name, phone or
        // initials to contain the keyword. For example, the keyword "138" gives the pattern
        // "%138%", which matches any phone number containing 138. A '%' or '_' typed in the
        // keyword also acts as a LIKE wildcard.
        StringBuffer whereTeacher = new StringBuffer(" where ");
        whereTeacher.append(" FCID=?");
        whereTeacher.append(" and FSID=?");
        whereTeacher.append(" and (" + TeacherColum.Column_FName + " like ?");
        whereTeacher.append(" or " + TeacherColum.Column_FContactPhone + " like ?");
        whereTeacher.append(" or " + TeacherColum.Column_FirstPY + " like ?)");
        String sqlTeacher = "select * from " + TABLE_TEACHER + whereTeacher.toString();
        // Teachers are limited to the given class and school. The argument order fcid, fsid,
        // pattern, pattern, pattern matches the five placeholders.
        mParentViewModels.addAll(getSearchTeacherResult(sqlTeacher, new String[]{String.valueOf(fcid), String.valueOf(fsid), pattern, pattern, pattern}));

        // Parents are matched on student name, phone or the name's pinyin initials. fsid and fcid
        // are not applied, so every class stored in the table is searched.
        StringBuffer where = new StringBuffer(" where ");
        where.append("(" + ParentColum.Column_FStudentName + " like ?");
        where.append(" or " + ParentColum.Column_FContactPhone + " like ?");
        where.append(" or " + ParentColum.Column_FirstPY + " like ?)");
        // The parent query binds only the three patterns.
        String sqlParent = "select * from " + TABLE_PARENT + where.toString();
        // Parent matches are appended after teacher matches, so teachers always come first in the
        // result.
        mParentViewModels.addAll(getSearchParentResult(sqlParent, new String[]{pattern, pattern, pattern}));

        getInstance().setTransactionSuccessful();
        getInstance().endTransaction();

        // The list may be empty, but it is never null.
        return mParentViewModels;
    }

    /**
     * Maps the search rows the same way getParentInfo does, with one exception: a relation of "其他"
     * (other) is shown as "亲属" (relative) in search results.
     */
    private static List<ParentViewModel> getSearchParentResult(String sql, String[] selectionArgs) {
        List<ParentViewModel> mParentViewModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getInstance().rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ParentViewModel parentViewModel = new ParentViewModel();
                    parentViewModel.setFUID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FUID)));
                    parentViewModel.setFCID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCID)));
                    parentViewModel.setFContactPhone(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FContactPhone)));
                    // The relation text is read twice. The stored value is returned unchanged
                    // unless it is exactly "其他".
                    parentViewModel.setFRelation(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FRelation)).equals("其他") ? "亲属" : cursor.getString(cursor.getColumnIndex(ParentColum.Column_FRelation)));
                    parentViewModel.setFStudentName(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FStudentName)));
                    parentViewModel.setFCloVoipAcc(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCloVoipAcc)));
                    parentViewModel.setFHeadImg(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FHeadImg)));
                    parentViewModel.setPinYin(cursor.getString(cursor.getColumnIndex(ParentColum.Column_PinYin)));
                    parentViewModel.setFirstPY(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FirstPY)));
                    parentViewModel.setFCareer(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FCareer)));
                    parentViewModel.setFHobby(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FHobby)));
                    parentViewModel.setFSign(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FSign)));
                    parentViewModel.setFSex(cursor.getInt(cursor.getColumnIndex(ParentColum.Column_FSex)));
                    parentViewModel.setFSDID(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FSDID)));
                    parentViewModel.setFStudentId(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FStudentId)));
                    parentViewModel.setFShortPhone(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FShortPhone)));
                    parentViewModel.setFShortPhoneMark(cursor.getString(cursor.getColumnIndex(ParentColum.Column_FShortPhoneMark)));
                    parentViewModel.setFIsVIP(cursor.getInt(cursor.getColumnIndex(ParentColum.Column_FIsVIP)) == 1 ? true : false);
                    mParentViewModels.add(parentViewModel);
                }
                // Each match is a full parent model, including VIP and sex, read from its row.
                return mParentViewModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mParentViewModels;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mParentViewModels;
    }

    /**
     * Converts teacher rows into ParentViewModel so the search can return one list type. The
     * relation is fixed to "老师" (teacher) and the teacher's name goes into the student-name field.
     * Fields that only parents have are set to empty strings, with sex 0 and VIP false.
     */
    private static List<ParentViewModel> getSearchTeacherResult(String sql, String[] selectionArgs) {
        List<ParentViewModel> mParentViewModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getInstance().rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ParentViewModel parentViewModel = new ParentViewModel();
                    parentViewModel.setFUID(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FUID)));
                    // The class id is taken from the stored teacher row, which the teacher batch
                    // writer filled from its fcid argument.
                    parentViewModel.setFCID(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FCID)));
                    parentViewModel.setFContactPhone(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FContactPhone)));
                    parentViewModel.setFRelation("老师");
                    // Putting the name in the student-name field means the result list can display
                    // teachers and parents through the same field.
                    parentViewModel.setFStudentName(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FName)));
                    parentViewModel.setFCloVoipAcc(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FCloVoipAcc)));
                    parentViewModel.setFHeadImg(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FHeadImg)));
                    parentViewModel.setPinYin(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_PinYin)));
                    parentViewModel.setFirstPY(cursor.getString(cursor.getColumnIndex(TeacherColum.Column_FirstPY)));
                    parentViewModel.setFCareer("");
                    parentViewModel.setFHobby("");
                    parentViewModel.setFSign("");
                    parentViewModel.setFSex(0);
                    parentViewModel.setFSDID("");
                    parentViewModel.setFStudentId("");
                    parentViewModel.setFShortPhone("");
                    parentViewModel.setFShortPhoneMark("");
                    parentViewModel.setFIsVIP(false);
                    mParentViewModels.add(parentViewModel);
                }
                return mParentViewModels;
            }
        } catch (Exception e) {
            // When a row cannot be read, the teachers collected so far are still returned.
            e.printStackTrace();
            return mParentViewModels;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mParentViewModels;
    }
}
