/*
 * Gathers the relative service paths for topic calls: adding a topic, fetching its details,
 * listing grade, class and personal topics, listing the user's comments, and toggling a favourite.
 * Each path has a parameter-name array for the same call in TopicWebParam.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.WebEntity;

public class TopicWebInterface {	
	/************************************ 话题部分  ************************************* */
	public final static String ADD_TOPIC = "Topic/AddTopic";					/************ 1. 话题 增加********/		
	public final static String GET_GETTOPICINFO = "Topic/GetTopicInfo"; 		/************ 2. 话题 获取话题详情信息********/		
	public final static String GET_GRADETOPIC_LIST = "Topic/GetGradeTopicList"; 			/************ 3. 话题 获取年级话题********/
	public final static String GET_CLASSTOPIC_LIST = "Topic/GetClassTopicList"; 			/************ 4. 话题 获取班级话题********/		
	public final static String GET_MYSCHOOLTOPIC_LIST= "Topic/GetMySchoolTopicList";		/************ 5. 话题 获取我的话题列表********/		
	public final static String GET_MYTOPICCOMMENT_LIST = "Topic/GetMyTopicCommentList"	;	/************ 6. 话题 获取我的评论列表********/		
	public final static String Collection_Topic = "Topic/CollectionTopic"; 								/************ 7. 话题 收藏取消********/		
}
