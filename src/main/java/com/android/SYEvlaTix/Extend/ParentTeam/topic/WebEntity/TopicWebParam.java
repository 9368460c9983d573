/*
 * Lists the request parameter names for each topic call in TopicWebInterface, one array per call,
 * with the meaning of each name given in the comment beside it.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.WebEntity;

public class TopicWebParam {
	/************************************ 话题部分  ************************************* */	
	public  static String[] paraGetTopicInfo = {"id","lastGetTime"}; 			/*****1.获取话题详情  {话题Id,更新时间（时间戳)}**/
	public  static String[] paraAddTopic = {"FSchoolId","FClassId","FPublicType","FTitle","FContent","FImages"}; 			/*****2.添加话题  {学校id，班级Id(为空表示学校公开话题），话题公开范围(1,学校公开；2，班级公开），话题标题，话题内容，部分图片路径（逗号分隔）}**/	
	public  static String[] paraGetGradeTopicList = {"schoolId","gradeId","listType","page","rows"}; 			/*****3.获取年级话题列表  {学校ID，年级ID，列表类型（0,加载最新话题列表和置顶，1加载置顶列表，2加载最新话题列表，3加载历史话题列表），页码，每页记录数}**/
	public  static String[] paraGetClassTopicList = {"classIds","listType","page","rows"}; 			/*****4.获取班级话题列表  {班级ID（逗号分隔），列表类型，页码，每页记录数}**/
	public  static String[] paraGetMySchoolTopicList = {"myType","page","rows"}; 			/***** 5.获取我的话题列表  {我的话题列表查询类型（0,全部，1,草稿箱，2,发布，3暂停），页码，每页数量}**/
	public  static String[] paraGetMyTopicCommentList = {"page","rows"}; 			/*****6.获取我的话题评论  {页码，每页记录数}**/
	/**
	 * The key name id is also used by paraGetTopicInfo; here it names the topic being added to or
	 * removed from favourites.
	 */
	public  static String[] paraCollectionTopic = {"id","type"}; 			/***** 7.话题 收藏取消 {操作的id，0取消收藏，1添加收藏}**/		
}
