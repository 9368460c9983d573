/*
 * Keeps the signed-in user's identity and role checks in one lazily created singleton. The current
 * user id is stored in shared preferences under "userId", and "0" means no one is signed in. Every
 * query reads that id again and loads the user record from UserSQLManager, so nothing is cached
 * between calls. insertOrUpdateUserInfo stores the id and record at sign-in. exit undoes it: it
 * ends the chat session, keeps the old id, sets the id back to "0" and resets each local database
 * manager. Type 1 is the only type that can yield parent identity, type 2 gates the
 * teacher-identity checks, and type 3 gates the agent check.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.User.DataBase.UserSQLManager;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.GroupNoticeSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.IMessageSqlManager;

import java.util.ArrayList;
import java.util.List;

public class UserUtil {
    private static UserUtil userUtil;

    /**
     * Synchronized so that two threads calling it for the first time cannot each create an
     * instance.
     */
    public static synchronized UserUtil getInstance() {
        if (userUtil == null) {
            userUtil = new UserUtil();
        }
        return userUtil;
    }
    /**
     * 用户id
     * @return
     */
    public String getFUID() {
        return SharedPreferencesUtil.getStringValueByKey("userId", "0");
    }

    /**
     * 是否登陆
     * @return
     */
    public boolean isLogin() {
        // A missing key falls back to "0", so a never-set id and an explicitly cleared one both
        // count as signed out.
        return !"0".equals(SharedPreferencesUtil.getStringValueByKey("userId", "0"));
    }

    public void exit() {
        KLApplication.onIMChatLogout();
        // Must run before "userId" is overwritten, because getFUID reads that key; afterwards
        // "oldUserID" holds the departing id.
        SharedPreferencesUtil.setStringValueByKey("oldUserID",getFUID());
        SharedPreferencesUtil.setStringValueByKey("userId","0");
        // Each manager is reset only after the id is cleared.
        UserSQLManager.reset();
        ContactSQLManager.reset();
        NoticeSQLManager.reset();
        ConversationSqlManager.reset();
        GroupNoticeSqlManager.reset();
        IMessageSqlManager.reset();
    }

    /**
     * 未绑定家长用户
     * @return true 未绑定
     */
    public boolean isunBind() {
        // getFType and getUserInfo each load the record again, so this check reads the database
        // twice.
        return getFType() == 1 && getUserInfo().getFBind() == 0;
    }

    /**
     * 已绑定家长用户
     * @return true 已绑定
     */
    public boolean isBind() {
        return getFType() == 1 && getUserInfo().getFBind() == 1;
    }

    /**
     * 是否管理员
     * @return
     */
    public boolean isAdmin() {
        return getFType() == 2 && getTeacherIdentityInfo() != null && getTeacherIdentityInfo().isFIsAdmin();
    }

    /**
     * 是否发布作业
     * @return true 可以发布作业
     */
    public boolean isPublishHomework(){
        // True for a teacher whose identity type is 2, or for any agent.
        return (getFType() == 2 && getTeacherIdentityInfo() != null && getTeacherIdentityInfo().getFType() == 2) || isAgent();
    }

    /**
     * 是否班主任
     * @return true 班主任
     */
    public boolean isHeadTeacher() {
        return getFType() == 2 && getTeacherIdentityInfo() != null && getTeacherIdentityInfo().isFIsTeacher();
    }
    /**
     * 运营商
     * @return true 运营商
     */
    @SuppressWarnings("deprecation")
    public boolean isAgent(){
        return getFType() == 3 && getAgentIdentityInfo() != null;
    }
    /**
     * 是否有发布通告
     * @return
     */
    public boolean isSendInfom(){
        return getFType() == 2 && getTeacherIdentityInfo() != null
                && getTeacherIdentityInfo().isFIsSend();
    }

    /**
     * 是否门卫系统
     * @return
     */
    public boolean isDoorkeeper(){
         // True for a teacher who is an admin or whose identity type is 1.
         return getFType() == 2 && getTeacherIdentityInfo() != null
                 && (getTeacherIdentityInfo().isFIsAdmin()||getTeacherIdentityInfo().getFType()==1);
    }

    /**
     * 家长 家长孩子标识符
     */
    public String getFSDID(){
        ParentIdentityInfo parentIdentityInfo = getParentIdentityInfo();
        // Null unless the user is a bound parent, because getParentIdentityInfo returns null in
        // every other case.
        return parentIdentityInfo!=null?parentIdentityInfo.getFSDID():null;
    }


    /**
     * 学校id
     * @return
     */
    public String getSchoolID(){
        // Agents take the school id from the preference key "schollId" (spelled as stored),
        // defaulting to "0"; other users take it from their record.
        return isAgent()?SharedPreferencesUtil.getStringValueByKey("schollId","0"):getUserInfo().getFSID();
    }
    

    /**
     * Parents get at most one entry, built from their identity's class id and name. Any other type
     * gets the teacher identity's classes with duplicate FCIDs removed. The list is empty when the
     * identity or its class list is null.
     */
    public List<ClassInfo> getFClass() {
        List<ClassInfo> fclass = new ArrayList<>();
        if (getFType() == 1) {
            if (getParentIdentityInfo()!=null){
                ClassInfo info = new ClassInfo();
                info.setFCID(getParentIdentityInfo().getFCID());
                info.setFName(getParentIdentityInfo().getFClassName());
                fclass.add(info);
            }
        } else {
            if (getTeacherIdentityInfo() != null) {
                List<ClassInfo> fClasses = getTeacherIdentityInfo().getFClasses();
                if (fClasses != null) {
                    // removeDuplicate edits the list returned by the teacher identity in place
                    // before it is copied.
                    fclass.addAll(removeDuplicate(fClasses));
                }
            }
        }
        return fclass;
    }

    /**
     * For each i, scans from the end down to i+1 and removes items whose FCID equals item i's;
     * walking backwards keeps indexes valid after removal. Example: FCIDs [A,B,A,C,B] become
     * [A,B,C,B] after i=0 and [A,B,C] after i=1, so first occurrences and their order are kept.
     */
    private List<ClassInfo> removeDuplicate(List<ClassInfo> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getFCID().equals(list.get(i).getFCID())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Builds a new list that keeps only the first occurrence of each FCID and leaves the input
     * untouched; isRepeat is reset after each item so one match does not carry over to the next.
     */
    private List<ClassInfo> removeRepeatClass(List<ClassInfo> list) {
        List<ClassInfo> fclass = new ArrayList<>();
        boolean isRepeat = false;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < fclass.size(); j++) {
                if (list.get(i).getFCID().equals(fclass.get(j).getFCID())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                fclass.add(list.get(i));
            }
            isRepeat = false;
        }

        return fclass;
    }

    /**
     * 用户类型
     * @return 用户类型
     */
    public int getFType() {
        return getUserInfo().getFType();
    }

    /**
     * 是否是vip 
     * @return true to vip用户
     */
    public boolean isVip(){
        // Type 2 always counts as VIP; every other type uses the flag in the record.
        return  getFType()==2 ? true: getUserInfo().isFIsVIP();
    }
    /**
     * 获取用户的基础信息
     */
    public UserInfo getUserInfo() {
        // Reads the preference directly rather than through getFUID, and queries the database on
        // every call.
        return UserSQLManager.getUserInfo(SharedPreferencesUtil.getStringValueByKey("userId","0"));
    }

    /**
     * 家长身份信息
     * @return 家长身份信息
     */
    public ParentIdentityInfo getParentIdentityInfo(){
        ParentIdentityInfo parentIdentityInfo = null;
        // Parent identity is exposed only for type 1 with FBind 1; unbound parents get null.
        if ((getUserInfo().getFType() == 1 && getUserInfo().getFBind() == 1)) {
            parentIdentityInfo = getUserInfo().getParentIdentity();
        }
        return parentIdentityInfo;
    }

    /**
     * 老师身份信息
     * @return 老师身份信息
     */
    public TeacherIdentityInfo getTeacherIdentityInfo() {
        return getUserInfo().getTeacherIdentity();
    }

    /**
     * 获取运营商身份信息
     * @return
     */
    public AgentIdentityModel getAgentIdentityInfo() {
        return getUserInfo().getAgentIdentity();
    }

    public boolean insertOrUpdateUserInfo(UserInfo userInfo){
        // The id is stored before the record is written, so isLogin turns true as soon as this
        // line runs, unless FUID is "0".
        SharedPreferencesUtil.setStringValueByKey("userId",userInfo.getFUID());
        UserSQLManager.insertOrUpdateUserInfo(userInfo);
        return true;
    }
}
