/*
 * Holds the relative request paths for the asynchronous classroom feature as string constants
 * under System, SyncClassroom and Payment prefixes. A caller passes one path with the matching
 * parameter-name array from SynClassroomWebParam and a value array of the same length to the
 * application's request method. For example, the teacher detail screen pairs GET_LECTURER_INFO
 * with paraGetLecturerInfo. The constants hold no state and need no setup order.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity;

/**
 *
 * 类说明 异步课堂接口
 *
 *
 */
public class SynClassroomWebInterface {


    //异步课堂获取系统支持科目信息列表
    public static final String GET_ACADEMICSUBJECT_LIST = "System/GetAcademicSubjectList";

    //系统获取异步课堂课程信息列表
    public static final String GET_VIDEOCOURSE_LIST = "SyncClassroom/GetVideoCourseList";

    //系统获取异步课堂具体课程信息
    public static final String GET_VIDEOCOURSE_INFO  = "SyncClassroom/GetVideoCourseInfo";

    //家长异步课堂点击视频课程收藏
    public static final String COLLECTION_VIDEOCOURSE  = "SyncClassroom/CollectionVideoCourse";

    //系统获取异步课堂我的收藏
    public static final String GET_MYCOLLECTION_VIDEOCOURSES = "SyncClassroom/GetMyCollectionVideoCourses";

    //系统获取异步课堂我的视频课程
    public static final String GET_MYVIDEOCOURSES = "SyncClassroom/GetMyVideoCourses";

    //系统获取异步课堂具体课程评论
    public static final String GET_VIDEOCOURSECOMMENTS = "SyncClassroom/GetVideoCourseComments";

    //发表异步课堂具体课程评论
    public static final String POST_COMMENT = "SyncClassroom/PostComment";

    //上传异步订单
    public static final String POST_ORDER = "Payment/PostOrder";

    //订单支付
    public static final String POST_PAYMENT = "Payment/PostPayment";

    //订单支持完毕后订单结果确认
    public static final String POST_PAYMENT_RESULT_CONFIRMED = "Payment/PaymentResultcConfirmed";

    //系统获取异步课堂讲师信息
    public static final String GET_LECTURER_INFO = "SyncClassroom/GetLecturerInfo";


    public static final String POST_DESCRIBE_VOD_PLAY_URLS = "SyncClassroom/DescribeVodPlayUrls";
    public static final String POST_DESCRIBE_VOD_INFO = "SyncClassroom/DescribeVodInfo";

}
