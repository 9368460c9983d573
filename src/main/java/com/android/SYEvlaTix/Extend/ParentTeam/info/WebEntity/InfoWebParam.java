/*
 * Request parameter names for the information endpoints, one array for each path in
 * InfoWebInterFace, matched by the same comment.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity;

/**
 * The arrays are public, static and not final, so an element changed anywhere is seen by every
 * caller. The names use two styles: the lowercase ones such as "schoolId" and the F-prefixed ones
 * such as "FIID".
 */
public class InfoWebParam {
	//获取资讯标签
	public static String[] paraGetTags = { "fiids","type" };
	//获取置顶资讯列表
	public static String[] paraGetInfoTopList = { "schoolId","classIds" };
	//获取资讯列表
	public static String[] paraGetInfoList = { "schoolId","classIds","tagId","rows","lastGetTime","type" };
	//获取资讯详情
	public static String[] paraGetInfoDetails = { "id", "lastGetTime"  };
	//获取我的学校、班级动态
	public static String[] paraGetMySchoolInfoList = { "myType", "rows", "lastGetTime", "type"  };
	//获取我的评论
	public static String[] paraGetMyCommentList = {  "rows", "lastGetTime", "type"  };
	//资讯收藏
	public static String[] paraCollectionInfo = {"id", "type" };
	//获取评论
	public static String[] paraGetInfoRemarks = { "id", "rows", "lastGetTime"  };
	//提交留言
	public static String[] paraPostInfoRemark = { "FIID", "FReplyId", "FContent", "FIsOwnerVisible"  };
	//修改资讯状态
	public static String[] paraModifyStatus = { "FIID", "FState"  };

}
