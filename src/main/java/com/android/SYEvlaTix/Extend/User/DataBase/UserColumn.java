/*
 * Column-name constants for the user table. They match the columns that
 * UserSQLManager.createTableForUser creates, and getUserInfo looks up cursor columns by these
 * names, so each value here must match the table's column name exactly.
 */
package com.android.SYEvlaTix.Extend.User.DataBase;

import com.android.SYEvlaTix.Base.DataBase.BaseColumn;

public class UserColumn extends BaseColumn {
	public static final String Column_FUID = "FUID";// 用户ID
	
	public static final String Column_FSID = "FSID";
	
	public static final String Column_FSchoolName = "FSchoolName";
    
    public static final String Column_FType = "FType";

    public static final String Column_FActivated = "FActivated";
    
    public static final String Column_FBind = "FBind";
	
	public static final String Column_ParentIdentity = "ParentIdentity";

	public static final String Column_TeacherIdentity = "TeacherIdentity";
	
	public static final String Column_AgentIdentity = "AgentIdentity";

    public static final String Column_OUserCloAcc = "OUserCloAcc";
	
	/**
	 * The constant is named FUName but holds "FUserName", which is the actual column name.
	 */
	public static final String Column_FUName = "FUserName";
	
	public static final String Column_password = "password";
	
	public static final String Column_FHeadImg = "FHeadImg";
	
	public static final String Column_FPhoneNumber = "FPhoneNumber";
	
	public static final String Column_FIsVIP = "FIsVIP";
	
	public static final String Column_FVIPEndTime = "FVIPEndTime";
	
	public static final String Column_FSex = "FSex";
	
	public static final String Column_FRID = "FRID";
	
	public static final String Column_FCompany = "FCompany";
	
	public static final String Column_FCareer = "FCareer";
	
	public static final String Column_FHobby = "FHobby";
	
	public static final String Column_FSign = "FSign";

    /**
     * Column that holds the whole user object as JSON text; getUserInfo parses this column to
     * build its result.
     */
    public static final String Column_UserInfo = "UserInfo";// 用户信息

}
