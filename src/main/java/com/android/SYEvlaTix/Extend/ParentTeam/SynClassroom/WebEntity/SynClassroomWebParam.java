package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity;

/**
 * Each array lists, in order, the parameter names for one request. Callers pass a value array of
 * the same length, where index i fills name i. For example, paraGetLecturerInfo has three names,
 * so the lecturer request builds a String[3]. These arrays are shared statics, so editing one
 * changes every request that uses it.
 */
public class SynClassroomWebParam {

	/**
	 * 系统获取异步课堂课程信息列表
	 * 参数名字
	 * page  页码
	 * rows  偏移量
	 * gradeId 年级id，传-1查询所有
	 * subjectId 科目id,传-1查询所有
	 * teacherId 老师id，传-1查询所有
	 */
	public static String[] paraGetVideoCourseList = {"page",  "rows",  "gradeId",  "subjectId",  "teacherId" };

	/**
	 * 获取异步课堂系统支持科目信息列表
	 * 参数名字
	 * lastGetTime  上次获取级信息时间（用于增量更新） 初始获取时传@“2000-00-00 00:00:00”
	 */
	public static String[] paraGetAcademicSubjectList = {"lastGetTime" };

	/**
	 * 获取异步课堂系统讲课课程信息
	 * 参数名字
	 * courseId  视频课程id
	 * lastGetTime  上次获取级信息时间（用于增量更新） 初始获取时传@“2000-00-00 00:00:00”
	 */
	public static String[] paraGetVideoCourseInfo = {"courseId",  "lastGetTime" };

	/**
	 * 家长异步课堂点击视频课程收藏
	 * 参数名字
	 * videoId  视频id
	 * type  1收藏，2取消收藏（预留参数）
	 */
	public static String[] paraCollectionVideoCourse = {"videoId",  "type" };

	/**
	 * 发表异步课堂具体课程评论
	 * 参数名字
	 * FVCID 视频信息id
	 * FUID 用户ID
	 * FContent 评论内容，json格式如下：
	 * 			{ "Id":"8E14A8C0-9D19-45C0-8AEB-891118446AF5",
	 * 			 "list":[
	 * 		     {"text":"很好的评论1","reference":"@张三"},
	 * 		     {"text":"很好的评论2","reference":"@李四"},
	 * 		     {"text":"很好的评论3","reference":"无"} ]
	 * 			}
	 * FHasScore 真假
	 * FScore 评分数字，0-10
	 */
	public static String[] paraPostComment = {"FVCID",  "FUID",  "FContent",  "FHasScore",  "FScore" };

	/**
	 * 获取异步课堂具体课程评论
	 * 参数名字
	 * videoId 视频课程id
	 * page 页码
	 * rows 行数
	 */
	public static String[] paraGetVideoCourseComments = {"videoId",  "page",  "rows" };

	/**
	 * 上传异步订单
	 * 参数名字
	 * FPID 产品id
	 * FName 产品名
	 * FCount 数量（异步课堂为1）
	 * FAmount 总价格
	 * FFrom 来源（？可不穿）
	 * FType 10异步课堂，20智囊，30课后作业（？）
	 */
	public static String[] paraPostOrder = {"FPID",  "FName",  "FCount",  "FAmount",  "FFrom",  "FType" };

	/**
	 * 系统获取异步课堂我的视频课程
	 * page 页码
	 * rows 行数
	 */
	public static String[] paraGetMyVideoCourses = {"page", "rows"};

	/**
	 * 订单支付
	 * 参数名字
	 * FOID   订单id
	 * FPayType   String,  //10支付宝，20微信
     * FProductType  int  支付返回Result 10年费h5网页支付返回订单加密信息
     * FClientIP String 当前客户端IP地址
	 */
	public static String[] paraPostPayment = {"FOID", "FPayType", "FProductType", "FClientIP"};


	/**
	 * 系统获取异步课堂讲师信息
	 * 参数名字
	 * Id   讲师id
	 * FGID   获取最近讲课过的年级id
	 * FASID   获取最近讲课过的科目id
	 */
	public static String[] paraGetLecturerInfo = {"Id",  "FGID",  "FASID" };


}
