// Stand-in for the app backend's Homework/* actions (publish, teacher and parent lists, per-student
// detail, comments, collective review) and the grade/class lists the publish screen picks from.
package backend;

import static backend.ApiServer.error;
import static backend.ApiServer.isEmpty;
import static backend.ApiServer.page;

import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.AcademicSubjectViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkCommentModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkInfoForStudentViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForParentViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForStudentViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForTeacherViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.ImageViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.MciHomeworkListForParent;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.MciHomeworkListForTeacher;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Homework 模块：老师发布作业（文字和图片），按学生记录完成情况（0未评价 1未完成 2部分完成 3完成）和点评。
 * 家长的作业接口需要 VIP，非 VIP 家长得到 403。
 */
class HomeworkActions {
	/** 完成情况的名称，下标即 FState */
	private static final String[] STATES = { "未评价", "未完成", "部分完成", "完成" };

	/** 一份作业 */
	static class Homework {
		String id;
		String classId;
		String subjectId;
		String teacherId;
		String title;
		String content;
		String pubTime;
		/** 收到的图片（Base64，原样保存），下标即文件名中的序号 */
		List<String> images = new ArrayList<String>();
		/** 学生ID -> 该生这份作业的完成情况和点评 */
		Map<String, StudentWork> students = new HashMap<String, StudentWork>();
	}

	/** 一个学生的一份作业 */
	static class StudentWork {
		int state;
		List<HomeworkCommentModel> comments = new ArrayList<HomeworkCommentModel>();
	}

	private final ApiServer server;
	private final Data data;
	private final List<Homework> homeworks = new ArrayList<Homework>();
	private int nextId = 1;

	HomeworkActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
	}

	void register() {
		server.action("Homework/GetSubjectsByFCID", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getSubjectsByFCID(c); } });
		server.action("Homework/AddHomework", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return addHomework(c); } });
		server.action("Homework/GetHomeworkListForTeacher", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getHomeworkListForTeacher(c); } });
		server.action("Homework/GetHomeworkListForStudent", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getHomeworkListForStudent(c); } });
		server.action("Homework/CollectiveReview", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return collectiveReview(c); } });
		server.action("Homework/GetHomeworkList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getHomeworkList(c); } });
		server.action("Homework/GetHomeworkInfoForStudent", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getHomeworkInfoForStudent(c); } });
		server.action("Homework/PostComment", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postComment(c); } });
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}



	/** 班级的科目：在该班任课的老师所教的科目，按科目顺序 */
	Object getSubjectsByFCID(ApiServer.Call c) {
		String classId = c.str("FCID");
		List<AcademicSubjectViewModel> list = new ArrayList<AcademicSubjectViewModel>();
		int order = 0;
		for (Data.Subject s : data.subjects) {
			order++;
			for (Data.Teacher t : data.teachers) {
				if (t.classIds.contains(classId) && t.subjectIds.contains(s.id)) {
					AcademicSubjectViewModel m = new AcademicSubjectViewModel();
					m.setFASID(s.id);
					m.setFName(s.name);
					m.setFOrder(order);
					list.add(m);
					break;
				}
			}
		}
		return list;
	}

	/** 发布作业：FClassID、FSubjectID、FTitle、FContent、FImages（Base64 图片）。学校管理员可给所管学校的班级发布 */
	Object addHomework(ApiServer.Call c) {
		boolean agent = c.user instanceof Data.Agent;
		if (!(c.user instanceof Data.Teacher) && !agent) {
			throw error("只有老师可以发布作业");
		}
		Data.SchoolClass sc = data.schoolClass(c.str("FClassID"));
		if (sc == null) {
			throw error("请选择班级");
		}
		Data.School school = data.schoolOf(sc);
		if (school == null || !(agent ? ((Data.Agent) c.user).schoolIds.contains(school.id) : school.id.equals(((Data.Teacher) c.user).schoolId))) {
			throw error("只能给本校的班级发布作业");
		}
		List<String> images = new ArrayList<String>();
		JsonElement e = c.params.get("FImages");
		if (e != null && e.isJsonArray()) {
			for (JsonElement img : e.getAsJsonArray()) {
				images.add(img.getAsString());
			}
		}
		if (isEmpty(c.str("FContent")) && images.isEmpty()) {
			throw error("请填写作业内容！");
		}
		Homework h = new Homework();
		h.id = "HW" + String.format("%04d", nextId++);
		h.classId = sc.id;
		h.subjectId = c.str("FSubjectID");
		h.teacherId = c.user.id;
		h.title = isEmpty(c.str("FTitle")) ? "家庭作业" : c.str("FTitle").trim();
		h.content = c.str("FContent") == null ? "" : c.str("FContent").trim();
		h.pubTime = now();
		h.images = images;
		for (Data.Student s : data.students) {
			if (s.classId.equals(sc.id)) {
				h.students.put(s.id, new StudentWork());
			}
		}
		homeworks.add(0, h);
		for (int i = 0; i < images.size(); i++) {
			server.files.put(imagePath(h, i), images.get(i));
		}
		return null;
	}

	private static String imagePath(Homework h, int i) {
		return "/files/homework/" + h.id + "_" + i + ".jpg";
	}

	/** 老师发布的作业：teacherId、page、rows，新的在前 */
	Object getHomeworkListForTeacher(ApiServer.Call c) {
		String teacherId = isEmpty(c.str("teacherId")) ? c.user.id : c.str("teacherId");
		List<HomeworkListForTeacherViewModel> all = new ArrayList<HomeworkListForTeacherViewModel>();
		for (Homework h : homeworks) {
			if (h.teacherId.equals(teacherId)) {
				HomeworkListForTeacherViewModel m = new HomeworkListForTeacherViewModel();
				m.setFHWID(h.id);
				m.setFClassID(h.classId);
				m.setFClassName(data.fullClassName(data.schoolClass(h.classId)));
				m.setFTitle(h.title);
				m.setFPubTime(h.pubTime);
				all.add(m);
			}
		}
		MciHomeworkListForTeacher page = new MciHomeworkListForTeacher();
		page.setTotal(all.size());
		page.setData(page(all, c));
		page.setLastGetTime(now());
		return page;
	}


	private Homework homework(String id) {
		for (Homework h : homeworks) {
			if (h.id.equals(id)) {
				return h;
			}
		}
		throw error("作业不存在");
	}

	private static HomeworkCommentModel last(StudentWork w) {
		return w.comments.isEmpty() ? null : w.comments.get(w.comments.size() - 1);
	}

	/** 一份作业的学生，按完成情况分组：workId -> {"未评价": [...], "未完成": [...], ...} */
	Object getHomeworkListForStudent(ApiServer.Call c) {
		Homework h = homework(c.str("workId"));
		Map<String, List<HomeworkListForStudentViewModel>> groups = new LinkedHashMap<String, List<HomeworkListForStudentViewModel>>();
		for (Data.Student s : data.students) {
			StudentWork w = h.students.get(s.id);
			if (w == null) {
				continue;
			}
			HomeworkListForStudentViewModel m = new HomeworkListForStudentViewModel();
			m.setFHWID(h.id);
			m.setFStudentID(s.id);
			m.setFStudentName(s.name);
			HomeworkCommentModel comment = last(w);
			m.setFIsComment(comment != null);
			m.setFComment(comment);
			m.setFPubTime(comment == null ? h.pubTime : comment.getFCommentTime());
			String key = STATES[w.state];
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<HomeworkListForStudentViewModel>());
			}
			groups.get(key).add(m);
		}
		return groups;
	}

	/** 集体点评一个完成情况分组的学生：FHomeworkId、FTtile、FState、FContent */
	Object collectiveReview(ApiServer.Call c) {
		if (!(c.user instanceof Data.Teacher)) {
			throw error("只有老师可以点评作业");
		}
		Homework h = homework(c.str("FHomeworkId"));
		String content = c.str("FContent");
		if (isEmpty(content)) {
			throw error("请输入点评内容");
		}
		int state = c.num("FState", 0);
		String text = (c.str("FTtile") == null ? "" : c.str("FTtile")) + content.trim();
		String time = now();
		for (StudentWork w : h.students.values()) {
			if (w.state == state) {
				w.comments.add(comment(c.user, 1, text, 0, time));
			}
		}
		return null;
	}

	private HomeworkCommentModel comment(Data.Account user, int roleType, String content, int state, String time) {
		HomeworkCommentModel m = new HomeworkCommentModel();
		m.setFUID(user.id);
		m.setFUName(isEmpty(user.name) ? user.phone : user.name);
		m.setFRoleType(roleType);
		m.setFCommentContent(content);
		m.setFState(state);
		m.setFCommentTime(time);
		return m;
	}

	/** 家长的作业接口：非 VIP 家长 403；学生须是该家长的孩子 */
	private Data.Student parentsChild(ApiServer.Call c, String studentId) {
		Data.Parent p = (Data.Parent) c.user;
		if (!p.vip) {
			throw new ApiServer.Failure(403, "家庭作业是VIP服务，请先开通VIP");
		}
		if (!p.studentIds.contains(studentId) || data.student(studentId) == null) {
			throw error("学生信息不符");
		}
		return data.student(studentId);
	}

	/** 家长看孩子的作业：classId、studentId、page、rows，新的在前 */
	Object getHomeworkList(ApiServer.Call c) {
		if (!(c.user instanceof Data.Parent)) {
			throw error("只有家长可以查看孩子的作业");
		}
		Data.Student s = parentsChild(c, c.str("studentId"));
		List<HomeworkListForParentViewModel> all = new ArrayList<HomeworkListForParentViewModel>();
		for (Homework h : homeworks) {
			StudentWork w = h.students.get(s.id);
			if (w == null) {
				continue;
			}
			HomeworkListForParentViewModel m = new HomeworkListForParentViewModel();
			m.setFHWID(h.id);
			Data.Account teacher = data.account(h.teacherId);
			m.setFUName(teacher == null ? null : teacher.name);
			m.setFPubTime(h.pubTime);
			m.setFTitle(h.title);
			m.setFState(w.state);
			HomeworkCommentModel comment = last(w);
			m.setFIsComment(comment != null);
			m.setFComment(comment);
			all.add(m);
		}
		MciHomeworkListForParent page = new MciHomeworkListForParent();
		page.setTotal(all.size());
		page.setData(page(all, c));
		page.setLastGetTime(now());
		return page;
	}

	/** 一个学生的作业详情：workId、studentId（发布者看作业时可为空，不带点评） */
	Object getHomeworkInfoForStudent(ApiServer.Call c) {
		String studentId = c.str("studentId");
		if (c.user instanceof Data.Parent) {
			parentsChild(c, studentId);
		}
		Homework h = homework(c.str("workId"));
		StudentWork w = studentId == null ? null : h.students.get(studentId);
		if (studentId != null && w == null) {
			throw error("该学生没有这份作业");
		}
		HomeworkInfoForStudentViewModel m = new HomeworkInfoForStudentViewModel();
		m.setFHWID(h.id);
		m.setFTitle(h.title);
		Data.Account teacher = data.account(h.teacherId);
		m.setFTeacherName(teacher == null ? null : teacher.name);
		m.setFPubTime(h.pubTime);
		m.setFContent(h.content);
		List<ImageViewModel> images = new ArrayList<ImageViewModel>();
		for (int i = 0; i < h.images.size(); i++) {
			ImageViewModel img = new ImageViewModel();
			img.setFIMID(h.id + "_" + i);
			img.setFImgUrl(server.root() + imagePath(h, i));
			images.add(img);
		}
		m.setFImages(images);
		List<HomeworkCommentModel> comments = new ArrayList<HomeworkCommentModel>();
		boolean commented = false;
		if (w != null) {
			comments.addAll(w.comments);
			for (HomeworkCommentModel hc : w.comments) {
				commented |= c.user.id.equals(hc.getFUID());
			}
			m.setFState(w.state);
		}
		m.setFComments(comments);
		m.setIsCommented(commented);
		return m;
	}

	/** 点评一个学生的作业：FHomeworkID、FStudentID、FUID、FRoleType、FHomeworkState（家长评的完成情况，可空）、FContent */
	Object postComment(ApiServer.Call c) {
		String studentId = c.str("FStudentID");
		if (c.user instanceof Data.Parent) {
			parentsChild(c, studentId);
		}
		Homework h = homework(c.str("FHomeworkID"));
		StudentWork w = studentId == null ? null : h.students.get(studentId);
		if (w == null) {
			throw error("该学生没有这份作业");
		}
		int state = c.num("FHomeworkState", 0);
		String content = c.str("FContent") == null ? "" : c.str("FContent").trim();
		if (state < 0 || state >= STATES.length) {
			throw error("完成情况不正确");
		}
		if (state == 0 && content.length() == 0) {
			throw error("请输入点评内容");
		}
		if (state != 0) {
			w.state = state;
		}
		w.comments.add(comment(c.user, c.num("FRoleType", 0), content, state, now()));
		return null;
	}
}
