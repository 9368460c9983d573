/*
 * Relative request paths for the information (资讯) feature's server calls: tags, pinned and regular
 * lists, details, school and class feeds, comments, favourites, posting remarks and changing
 * status.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity;

/**
 * Each constant is a path relative to a base address that this class does not hold, and each one
 * pairs with the parameter-name array under the same comment in InfoWebParam.
 */
public class InfoWebInterFace {
	//获取资讯标签
	public static final String GET_TAGS = "Information/GetTags";
	//获取置顶资讯列表
	public static final String GET_INFOTOP_LIST = "Information/GetInfoTopList";
	//获取资讯列表
	public static final String GET_INFO_LIST = "Information/GetInfoList";
	//获取资讯详情
	public static final String GET_INFODETAILS = "Information/GetInfoDetails";
	//获取我的学校、班级动态
	public static final String GET_MYSCHOOLINFO_LIST = "Information/GetMySchoolInfoList";
	//获取我的评论
	public static final String GET_MYCOMMENT_LIST = "Information/GetMyCommentList";
	//资讯收藏  
	public static final String COLLECTION_INFO = "Information/CollectionInfo";
	//获取评论
	public static final String GET_INFOREMARKS = "Information/GetInfoRemarks";
	//提交留言
	public static final String POST_INFOREMARK = "Information/PostInfoRemark";
	//修改资讯状态
	public static final String MODIFY_STATUS = "Information/ModifyStatus";
}
