// Stand-in for the app backend's parent/teacher service actions (children, timetable, service query,
// video courses, comments, collections, orders and the billing stand-in): handlers of backend.ApiServer.
package backend;

import static backend.ApiServer.error;
import static backend.ApiServer.page;

import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean.ResultOfServiceQuery;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean.ServiceQueryInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.AcademicSubjectInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.AcademicSubjects;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.CommentInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciLecturerDetail;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciLecturerInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoFileSet;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoPlaySet;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoPlayUrls;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.PageListResultOfVideo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoCourseComment;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoDetailsInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VoidSingleInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.WebEntity.MciSchedule;
import com.android.SYEvlaTix.Extend.ParentTeam.WebEntity.MciScheduleItem;
import com.android.SYEvlaTix.Extend.User.LocalBean.ChildViewModels;
import com.android.SYEvlaTix.Extend.User.LocalBean.OrderInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfVip;
import com.android.SYEvlaTix.Extend.User.LocalBean.ResultOfOrder;
import com.android.SYEvlaTix.Extend.User.LocalBean.VipInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 亲子团（家校服务）模块的接口，每个接口一个方法。模块数据读自 seed 文件旁的 parentteam.json；
 * 订单、收藏、评论在内存中增删。支付为替身：支付凭证永远未付款，订单保持未支付，课程和 VIP 不会因此开通。
 */
class ParentTeamActions {

	/** parentteam.json 的内容 */
	static class Module {
		List<Integer> nodeConfig = new ArrayList<Integer>();
		List<Lesson> schedule = new ArrayList<Lesson>();
		List<ServiceQueryInfo> serviceQuery = new ArrayList<ServiceQueryInfo>();
		List<Lecturer> lecturers = new ArrayList<Lecturer>();
		List<Course> courses = new ArrayList<Course>();
		List<Comment> comments = new ArrayList<Comment>();
		List<VipInfo> vipProducts = new ArrayList<VipInfo>();
	}

	/** 课程表中的一节课：week 0 为星期一，timeSlot 0 上午 1 下午 2 晚上，node 从 1 起 */
	static class Lesson {
		String classId;
		int week;
		int timeSlot;
		int node;
		String subjectId;
		String teacherId;
	}

	static class Lecturer {
		String id;
		String name;
		String memo;
		String headImg;
		String expertise;
		String experience;
		String awards;
	}

	static class Video {
		int order;
		String title;
		String remoteId;
		/** 0 可试听，其他须购买 */
		int state;
	}

	static class Course {
		String id;
		String title;
		String titleImg;
		String lecturerId;
		String gradeId;
		String subjectId;
		float currentPrice;
		float originalPrice;
		int testCount;
		int buyCount;
		String description;
		List<Video> videos = new ArrayList<Video>();
	}

	static class Comment {
		String courseId;
		String userId;
		String userName;
		String content;
		int score;
		String time;
	}

	static class Collection {
		String userId;
		String courseId;
	}

	/** 订单：type 0 课程、1 VIP；state 0 未支付、1 已支付、3 已取消 */
	static class Order {
		String id;
		String userId;
		int type;
		String productId;
		String name;
		String img;
		float amount;
		int state;
		String createTime;
		String payType = "";
		String payTime;
		String chargeId;
	}

	private final ApiServer server;
	private final Data data;
	private final Module module;
	private final List<Collection> collections = new ArrayList<Collection>();
	private final List<Order> orders = new ArrayList<Order>();
	private int nextNo = 1;

	ParentTeamActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		String seed = System.getProperty("backend.seed", "stubs/data/seed.json");
		try {
			String json = new String(Files.readAllBytes(Paths.get(seed).resolveSibling("parentteam.json")), StandardCharsets.UTF_8);
			module = new Gson().fromJson(json, Module.class);
		} catch (IOException e) {
			throw new RuntimeException("parentteam.json 读取失败: " + e.getMessage(), e);
		}
	}

	void register() {
		server.action("System/GetParentStudentList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getParentStudentList(c); } });
		server.action("System/SetDefaultStudent", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return setDefaultStudent(c); } });
		server.action("System/GetAcademicSubjectList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getAcademicSubjectList(c); } });
		server.action("System/GetServiceQueryList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getServiceQueryList(c); } });
		server.action("Courses/GetCourseInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getCourseInfo(c); } });
		server.action("SyncClassroom/GetVideoCourseList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getVideoCourseList(c); } });
		server.action("SyncClassroom/GetVideoCourseInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getVideoCourseInfo(c); } });
		server.action("SyncClassroom/DescribeVodInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return describeVodInfo(c); } });
		server.action("SyncClassroom/DescribeVodPlayUrls", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return describeVodPlayUrls(c); } });
		server.action("SyncClassroom/CollectionVideoCourse", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return collectionVideoCourse(c); } });
		server.action("SyncClassroom/GetMyCollectionVideoCourses", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getMyCollectionVideoCourses(c); } });
		server.action("SyncClassroom/GetMyVideoCourses", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getMyVideoCourses(c); } });
		server.action("SyncClassroom/GetLecturerInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getLecturerInfo(c); } });
		server.action("SyncClassroom/GetVideoCourseComments", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getVideoCourseComments(c); } });
		server.action("SyncClassroom/PostComment", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postComment(c); } });
		server.action("SyncClassroom/GetMyOrders", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getMyOrders(c); } });
		server.action("System/GetVipProductList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getVipProductList(c); } });
		server.action("Payment/PostOrder", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postOrder(c); } });
		server.action("Payment/PostPayment", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postPayment(c); } });
		server.action("Payment/PaymentResultcConfirmed", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return paymentResultConfirmed(c); } });
	}

	/** 空、null 和 -1 表示不按该条件筛选 */
	private static boolean any(String filter) {
		return filter == null || filter.trim().length() == 0 || "-1".equals(filter.trim());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 第 page 页（从 1 起），每页 rows 条 */

	private Data.Parent parent(ApiServer.Call c) {
		if (!(c.user instanceof Data.Parent)) {
			throw error("只有家长账号可以查看孩子");
		}
		return (Data.Parent) c.user;
	}

	/** 家长绑定的孩子，默认孩子在前 */
	Object getParentStudentList(ApiServer.Call c) {
		Data.Parent p = parent(c);
		List<ChildViewModels> list = new ArrayList<ChildViewModels>();
		for (String id : p.studentIds) {
			Data.Student s = data.student(id);
			if (s == null) {
				continue;
			}
			Data.SchoolClass sc = data.schoolClass(s.classId);
			Data.Grade g = data.gradeOf(sc);
			Data.School school = data.schoolOf(sc);
			ChildViewModels m = new ChildViewModels();
			m.setFSDID(s.id);
			m.setFName(s.name);
			m.setFCID(s.classId);
			m.setFClassName(data.fullClassName(sc));
			m.setFGID(g == null ? null : g.id);
			m.setFGradeName(g == null ? null : g.name);
			m.setFSID(school == null ? null : school.id);
			m.setFSchoolName(school == null ? null : school.name);
			m.setFRelation(p.relation);
			list.add(m);
		}
		return list;
	}

	/** 设默认孩子：fsdid 须是已绑定的孩子 */
	Object setDefaultStudent(ApiServer.Call c) {
		Data.Parent p = parent(c);
		String id = c.str("fsdid");
		if (!p.studentIds.contains(id)) {
			throw error("未绑定该学生");
		}
		p.studentIds.remove(id);
		p.studentIds.add(0, id);
		return null;
	}


	Object getAcademicSubjectList(ApiServer.Call c) {
		List<AcademicSubjectInfo> list = new ArrayList<AcademicSubjectInfo>();
		for (int i = 0; i < data.subjects.size(); i++) {
			AcademicSubjectInfo info = new AcademicSubjectInfo();
			info.setFASID(data.subjects.get(i).id);
			info.setFName(data.subjects.get(i).name);
			info.setFOrder(String.valueOf(i + 1));
			list.add(info);
		}
		AcademicSubjects result = new AcademicSubjects();
		result.setTotal(list.size());
		result.setData(list);
		result.setLastGetTime(now());
		return result;
	}

	Object getServiceQueryList(ApiServer.Call c) {
		ResultOfServiceQuery result = new ResultOfServiceQuery();
		result.setTotal(module.serviceQuery.size());
		result.setData(module.serviceQuery);
		result.setLastGetTime(now());
		return result;
	}

	/** 课程表：家长按 classId 取班级的课，老师（classId 为空）取自己任教的课并带上班级名 */
	Object getCourseInfo(ApiServer.Call c) {
		boolean teacher = c.user instanceof Data.Teacher;
		String classId = c.str("classId");
		if (!teacher && any(classId)) {
			throw error("未绑定班级");
		}
		ArrayList<ArrayList<MciScheduleItem>> days = new ArrayList<ArrayList<MciScheduleItem>>();
		for (int i = 0; i < 7; i++) {
			days.add(new ArrayList<MciScheduleItem>());
		}
		for (Lesson l : module.schedule) {
			if (teacher ? !c.user.id.equals(l.teacherId) : !classId.equals(l.classId)) {
				continue;
			}
			MciScheduleItem item = new MciScheduleItem();
			item.setFSubjectName(subjectName(l.subjectId));
			item.setFClassName(data.fullClassName(data.schoolClass(l.classId)));
			item.setFWeek(String.valueOf(l.week + 1));
			item.setFNode(l.node);
			item.setFTimeSlot(l.timeSlot);
			days.get(l.week).add(item);
		}
		MciSchedule schedule = new MciSchedule();
		schedule.setFNodeConfig(new ArrayList<Integer>(module.nodeConfig));
		schedule.setFCourseRecords(days);
		return schedule;
	}

	private String subjectName(String id) {
		for (Data.Subject s : data.subjects) {
			if (s.id.equals(id)) {
				return s.name;
			}
		}
		return null;
	}

	private Course course(String id) {
		for (Course course : module.courses) {
			if (course.id.equals(id)) {
				return course;
			}
		}
		return null;
	}

	private Lecturer lecturer(String id) {
		for (Lecturer l : module.lecturers) {
			if (l.id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	/** 用户已付款的课程订单 */
	private boolean bought(Data.Account user, Course course) {
		for (Order o : orders) {
			if (o.userId.equals(user.id) && o.type == 0 && o.productId.equals(course.id) && o.state == 1) {
				return true;
			}
		}
		return false;
	}

	private int buyCount(Course course) {
		int n = course.buyCount;
		for (Order o : orders) {
			if (o.type == 0 && o.productId.equals(course.id) && o.state == 1) {
				n++;
			}
		}
		return n;
	}

	private VideoInfo videoInfo(Course course) {
		Lecturer l = lecturer(course.lecturerId);
		VideoInfo v = new VideoInfo();
		v.setFVCID(course.id);
		v.setFTitle(course.title);
		v.setFTitleImg(course.titleImg);
		v.setFLID(course.lecturerId);
		v.setFLecturerName(l == null ? null : l.name);
		v.setFTestCount(course.testCount);
		v.setFBuyCount(buyCount(course));
		return v;
	}

	private PageListResultOfVideo videoPage(List<Course> courses, ApiServer.Call c) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		for (Course course : page(courses, c)) {
			list.add(videoInfo(course));
		}
		PageListResultOfVideo result = new PageListResultOfVideo();
		result.setTotal(courses.size());
		result.setData(list);
		result.setLastGetTime(now());
		return result;
	}

	/** 课程列表：gradeId、subjectId、teacherId（讲师）为空或 -1 时不筛选 */
	Object getVideoCourseList(ApiServer.Call c) {
		String gradeId = c.str("gradeId");
		String subjectId = c.str("subjectId");
		String teacherId = c.str("teacherId");
		List<Course> list = new ArrayList<Course>();
		for (Course course : module.courses) {
			if ((any(gradeId) || gradeId.equals(course.gradeId)) && (any(subjectId) || subjectId.equals(course.subjectId))
					&& (any(teacherId) || teacherId.equals(course.lecturerId))) {
				list.add(course);
			}
		}
		return videoPage(list, c);
	}

	/** 课程详情：courseId；lastGetTime 之后别人发的评论算新评论 */
	Object getVideoCourseInfo(ApiServer.Call c) {
		Course course = course(c.str("courseId"));
		if (course == null) {
			throw error("课程不存在");
		}
		String lastGetTime = c.str("lastGetTime");
		int count = 0;
		int scored = 0;
		int total = 0;
		boolean hasScore = false;
		boolean hasNew = false;
		for (Comment m : module.comments) {
			if (!m.courseId.equals(course.id)) {
				continue;
			}
			count++;
			if (m.score > 0) {
				scored++;
				total += m.score;
				hasScore |= c.user.id.equals(m.userId);
			}
			hasNew |= lastGetTime != null && !c.user.id.equals(m.userId) && m.time.compareTo(lastGetTime) > 0;
		}
		boolean collected = false;
		for (Collection col : collections) {
			collected |= col.userId.equals(c.user.id) && col.courseId.equals(course.id);
		}
		List<VoidSingleInfo> videos = new ArrayList<VoidSingleInfo>();
		for (Video v : course.videos) {
			VoidSingleInfo s = new VoidSingleInfo();
			s.setFOrder(v.order);
			s.setFTitle(v.title);
			s.setFRemoteID(v.remoteId);
			s.setFState(v.state);
			videos.add(s);
		}
		Lecturer l = lecturer(course.lecturerId);
		VideoDetailsInfo info = new VideoDetailsInfo();
		info.setFVCID(course.id);
		info.setFTitle(course.title);
		info.setFTitleImg(course.titleImg);
		info.setFLID(course.lecturerId);
		info.setFLecturerName(l == null ? null : l.name);
		info.setFCurrentPrice(course.currentPrice);
		info.setFOriginalPrice(course.originalPrice);
		info.setFTestCount(course.testCount);
		info.setFBuyCount(buyCount(course));
		info.setFDescription(course.description);
		info.setFVideos(videos);
		info.setFHasBought(bought(c.user, course));
		info.setFHasCollection(collected);
		info.setFHasScore(hasScore);
		info.setFHasNewComments(hasNew);
		info.setFCommentCount(count);
		info.setFAverage(scored == 0 ? 0 : (float) total / scored);
		return info;
	}

	/** 视频 vid 所在的课程，找不到时报错 */
	private Course courseOfVideo(String vid) {
		for (Course course : module.courses) {
			for (Video v : course.videos) {
				if (v.remoteId.equals(vid)) {
					return course;
				}
			}
		}
		throw error("视频不存在");
	}

	/** 点播信息（封面）：Content 为 MciVideoInfo 的 JSON 文本 */
	Object describeVodInfo(ApiServer.Call c) {
		String vid = c.str("vid");
		courseOfVideo(vid);
		MciVideoFileSet file = new MciVideoFileSet();
		file.setImageUrl("");
		List<MciVideoFileSet> files = new ArrayList<MciVideoFileSet>();
		files.add(file);
		MciVideoInfo info = new MciVideoInfo();
		info.setCode(0);
		info.setFileSet(files);
		return new Gson().toJson(info);
	}

	/** 播放地址：试听视频或已购课程才给；Content 为 MciVideoPlayUrls 的 JSON 文本 */
	Object describeVodPlayUrls(ApiServer.Call c) {
		String vid = c.str("vid");
		Course course = courseOfVideo(vid);
		for (Video v : course.videos) {
			if (v.remoteId.equals(vid) && v.state != 0 && !bought(c.user, course)) {
				throw error("请先购买课程");
			}
		}
		MciVideoPlaySet play = new MciVideoPlaySet();
		play.setUrl("https://vod.edu-app.example/" + vid + ".mp4");
		List<MciVideoPlaySet> plays = new ArrayList<MciVideoPlaySet>();
		plays.add(play);
		MciVideoPlayUrls urls = new MciVideoPlayUrls();
		urls.setCode(0);
		urls.setPlaySet(plays);
		return new Gson().toJson(urls);
	}

	/** 收藏课程：videoId 为课程 id，type 1 取消收藏，其他为收藏 */
	Object collectionVideoCourse(ApiServer.Call c) {
		Course course = course(c.str("videoId"));
		if (course == null) {
			throw error("课程不存在");
		}
		for (int i = collections.size() - 1; i >= 0; i--) {
			if (collections.get(i).userId.equals(c.user.id) && collections.get(i).courseId.equals(course.id)) {
				collections.remove(i);
			}
		}
		if (c.num("type", 0) != 1) {
			Collection col = new Collection();
			col.userId = c.user.id;
			col.courseId = course.id;
			collections.add(0, col);
		}
		return null;
	}

	/** 我收藏的课程，最近收藏的在前 */
	Object getMyCollectionVideoCourses(ApiServer.Call c) {
		List<Course> list = new ArrayList<Course>();
		for (Collection col : collections) {
			if (col.userId.equals(c.user.id) && course(col.courseId) != null) {
				list.add(course(col.courseId));
			}
		}
		return videoPage(list, c);
	}

	/** 我买的课程（已付款的课程订单） */
	Object getMyVideoCourses(ApiServer.Call c) {
		List<Course> list = new ArrayList<Course>();
		for (Course course : module.courses) {
			if (bought(c.user, course)) {
				list.add(course);
			}
		}
		return videoPage(list, c);
	}

	/** 讲师及其课程：Id，FGID、FASID 为空时不筛选 */
	Object getLecturerInfo(ApiServer.Call c) {
		Lecturer l = lecturer(c.str("Id"));
		MciLecturerDetail detail = new MciLecturerDetail();
		if (l == null) {
			return detail;
		}
		MciLecturerInfo info = new MciLecturerInfo();
		info.setId(l.id);
		info.setFName(l.name);
		info.setFMemo(l.memo);
		info.setFHeadImg(l.headImg);
		info.setFExpertise(l.expertise);
		info.setFExperience(l.experience);
		info.setFAwards(l.awards);
		String gradeId = c.str("FGID");
		String subjectId = c.str("FASID");
		ArrayList<VideoInfo> courses = new ArrayList<VideoInfo>();
		for (Course course : module.courses) {
			if (l.id.equals(course.lecturerId) && (any(gradeId) || gradeId.equals(course.gradeId))
					&& (any(subjectId) || subjectId.equals(course.subjectId))) {
				courses.add(videoInfo(course));
			}
		}
		detail.setLecturer(info);
		detail.setCourses(courses);
		return detail;
	}

	/** 课程评论：videoId、page、rows，新的在前 */
	Object getVideoCourseComments(ApiServer.Call c) {
		String id = c.str("videoId");
		List<CommentInfo> all = new ArrayList<CommentInfo>();
		for (Comment m : module.comments) {
			if (m.courseId.equals(id)) {
				CommentInfo info = new CommentInfo();
				info.setFUID(m.userId);
				info.setFUserName(m.userName);
				info.setFContent(m.content);
				info.setFScore(m.score);
				info.setFTime(m.time);
				all.add(0, info);
			}
		}
		VideoCourseComment result = new VideoCourseComment();
		result.setTotal(all.size());
		result.setData(page(all, c));
		result.setLastGetTime(now());
		return result;
	}

	/** 发表评论：FVCID、FContent；FHasScore 为假时 FScore（0-10）记为评分 */
	Object postComment(ApiServer.Call c) {
		Course course = course(c.str("FVCID"));
		if (course == null) {
			throw error("课程不存在");
		}
		String content = c.str("FContent");
		if (content == null || content.trim().length() == 0) {
			throw error("评论内容不能为空");
		}
		Comment m = new Comment();
		m.courseId = course.id;
		m.userId = c.user.id;
		m.userName = c.user.name == null ? c.user.phone : c.user.name;
		m.content = content;
		m.score = "true".equals(c.str("FHasScore")) ? 0 : Math.max(0, Math.min(10, c.num("FScore", 0)));
		m.time = now();
		module.comments.add(m);
		return null;
	}

	/** 我的订单：type 0 全部，1 未支付；新的在前 */
	Object getMyOrders(ApiServer.Call c) {
		boolean unpaid = c.num("type", 0) == 1;
		List<OrderInfo> all = new ArrayList<OrderInfo>();
		for (Order o : orders) {
			if (o.userId.equals(c.user.id) && (!unpaid || o.state == 0)) {
				OrderInfo info = new OrderInfo();
				info.setFOID(o.id);
				info.setFType(o.type);
				info.setFAmount(o.amount);
				info.setFState(o.state);
				info.setFCreateTime(o.createTime);
				info.setReCName(o.name);
				info.setReCImg(o.img);
				info.setRePayType(o.payType);
				info.setRePayTime(o.payTime);
				all.add(0, info);
			}
		}
		ResultOfOrder result = new ResultOfOrder();
		result.setTotal(all.size());
		result.setData(page(all, c));
		result.setLastGetTime(now());
		return result;
	}

	Object getVipProductList(ApiServer.Call c) {
		PageListResultOfVip result = new PageListResultOfVip();
		result.setTotal(module.vipProducts.size());
		result.setData(page(module.vipProducts, c));
		result.setLastGetTime(now());
		return result;
	}

	/** 下单：FPID 商品 id，FType 0 课程、1 VIP；名称和金额取服务端的商品。返回订单号 */
	Object postOrder(ApiServer.Call c) {
		int type = c.num("FType", -1);
		String productId = c.str("FPID");
		Order o = new Order();
		if (type == 0 && course(productId) != null) {
			o.name = course(productId).title;
			o.img = course(productId).titleImg;
			o.amount = course(productId).currentPrice;
		} else if (type == 1 && vipProduct(productId) != null) {
			o.name = vipProduct(productId).getFName();
			o.img = vipProduct(productId).getFPicture();
			o.amount = vipProduct(productId).getFCurrentPrice();
		} else {
			throw error("商品不存在");
		}
		o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextNo++);
		o.userId = c.user.id;
		o.type = type;
		o.productId = productId;
		o.state = 0;
		o.createTime = now();
		orders.add(o);
		return o.id;
	}

	private VipInfo vipProduct(String id) {
		for (VipInfo v : module.vipProducts) {
			if (v.getFVPID().equals(id)) {
				return v;
			}
		}
		return null;
	}

	private Order order(ApiServer.Call c, String id) {
		for (Order o : orders) {
			if (o.id.equals(id) && o.userId.equals(c.user.id)) {
				return o;
			}
		}
		throw error("订单不存在");
	}

	/**
	 * 支付替身：为未支付的订单开一张支付凭证（FOID、FPayType 0 支付宝 1 微信），凭证的 paid 永远为 false，
	 * 订单保持未支付。
	 */
	Object postPayment(ApiServer.Call c) {
		Order o = order(c, c.str("FOID"));
		if (o.state != 0) {
			throw error("订单不是待支付状态");
		}
		o.payType = c.num("FPayType", 0) == 1 ? "wx" : "alipay";
		o.chargeId = "ch_" + o.id + String.format("%04d", nextNo++);
		JsonObject charge = new JsonObject();
		charge.addProperty("id", o.chargeId);
		charge.addProperty("object", "charge");
		charge.addProperty("order_no", o.id);
		charge.addProperty("channel", o.payType);
		charge.addProperty("amount", Math.round(o.amount * 100));
		charge.addProperty("subject", o.name);
		charge.addProperty("paid", false);
		return charge;
	}

	/** 支付结果确认：id 为支付凭证；订单未付款时报错 */
	Object paymentResultConfirmed(ApiServer.Call c) {
		String id = c.str("id");
		for (Order o : orders) {
			if (o.userId.equals(c.user.id) && id != null && id.equals(o.chargeId)) {
				if (o.state != 1) {
					throw error("订单未支付");
				}
				return null;
			}
		}
		throw error("支付凭证不存在");
	}
}
