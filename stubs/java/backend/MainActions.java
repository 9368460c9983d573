// Stand-in for the app backend's main-screen actions (the dynamic grid, a parent's children, the address
// book the contact tab downloads, a leave record for the leave dialog): handlers of backend.ApiServer.
package backend;

import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.MciContactOfParent;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.MciContactOfTeacher;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.TeacherViewModel;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNotice;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.User.LocalBean.ChildViewModels;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面用到的接口：动态列表、家长的孩子、通讯录、请假详情。数据来自 seed.json 旁的 main.json。
 */
public class MainActions {
	private static final String[] RELATIONS = { "其他", "爸爸", "妈妈", "爷爷", "奶奶" };
	private static final Map<ApiServer, MainActions> INSTANCES = new IdentityHashMap<ApiServer, MainActions>();

	/** main.json 的一条动态 */
	static class Dynamic {
		String id;
		int type;
		String orgId;
		String studentId;
		boolean teachersOnly;
		String title;
		String sender;
		int day;
		String time;
		/** 发布时间 yyyy-MM-dd HH:mm:ss */
		transient String at;
		/** 进入服务端的时刻，增量同步按它比较 */
		transient long stamp;
	}

	static class Leave {
		String id;
		String studentId;
		String teacherId;
		String content;
		int startDay, endDay, createDay;
		String start, end, create;
	}

	static class Seed {
		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		List<Leave> leaves = new ArrayList<Leave>();
	}

	private final ApiServer server;
	private final Data data;
	private final Seed seed;
	private int nextDynamic = 1;

	MainActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		this.seed = load();
		synchronized (INSTANCES) {
			INSTANCES.put(server, this);
		}
	}

	/** 该服务的主界面数据（测试和其他模块发布动态用） */
	public static MainActions of(ApiServer server) {
		synchronized (INSTANCES) {
			return INSTANCES.get(server);
		}
	}

	void register() {
		server.action("System/GetDynamicGrid", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getDynamicGrid(c); } });
		server.action("System/GetParentStudentList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getParentStudentList(c); } });
		server.action("AddressBook/GetTeachers", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getTeachers(c); } });
		server.action("AddressBook/GetParents", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getParents(c); } });
		server.action("Attendance/GetLeaveInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getLeaveInfo(c); } });
	}

	private static Seed load() {
		Path path = Paths.get(System.getProperty("backend.seed", "stubs/data/seed.json")).resolveSibling("main.json");
		Seed s;
		try {
			s = new Gson().fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), Seed.class);
		} catch (IOException e) {
			throw new RuntimeException("主界面数据读取失败: " + path, e);
		}
		long now = System.currentTimeMillis();
		for (Dynamic d : s.dynamics) {
			d.at = at(d.day, d.time);
			d.stamp = now;
		}
		return s;
	}

	/** 今天起第 day 天的 time（HH:mm），yyyy-MM-dd HH:mm:ss */
	private static String at(int day, String time) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time + ":00";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static ApiServer.Failure error(String message) {
		return new ApiServer.Failure(400, message);
	}

	/**
	 * 发布一条动态：type 见 main.json，orgId 为班级或学校（空为所有人），studentId 非空时只给该学生的家长，
	 * teachersOnly 时只给老师。返回动态 ID。
	 */
	public String addDynamic(int type, String orgId, String studentId, boolean teachersOnly, String title, String sender) {
		synchronized (server) {
			Dynamic d = new Dynamic();
			d.id = "N9" + String.format("%03d", nextDynamic++);
			d.type = type;
			d.orgId = orgId == null ? "" : orgId;
			d.studentId = studentId;
			d.teachersOnly = teachersOnly;
			d.title = title;
			d.sender = sender;
			d.at = now();
			d.stamp = System.currentTimeMillis();
			seed.dynamics.add(d);
			return d.id;
		}
	}

	/**
	 * 动态列表：fsdid（家长当前的孩子）、lastGetTime（上次同步时间，空为全部）。只返回该时间以后进入服务端的动态，
	 * 没有时 Content 为空；LastGetTime 为本次同步时间。
	 */
	Object getDynamicGrid(ApiServer.Call c) {
		String last = c.str("lastGetTime");
		long since = 0;
		if (last != null && last.trim().length() > 0) {
			try {
				since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last.trim()).getTime();
			} catch (ParseException e) {
				throw error("lastGetTime 格式不正确");
			}
		}
		List<String> orgs = new ArrayList<String>();
		orgs.add("");
		Data.Student child = null;
		if (c.user instanceof Data.Teacher) {
			Data.Teacher t = (Data.Teacher) c.user;
			orgs.add(t.schoolId);
			orgs.addAll(t.classIds);
		} else {
			Data.Parent p = (Data.Parent) c.user;
			String fsdid = c.str("fsdid");
			if (fsdid != null && fsdid.length() > 0) {
				if (!p.studentIds.contains(fsdid)) {
					throw error("学生信息不符");
				}
				child = data.student(fsdid);
			}
			if (child != null) {
				Data.SchoolClass sc = data.schoolClass(child.classId);
				Data.School school = data.schoolOf(sc);
				orgs.add(child.classId);
				if (school != null) {
					orgs.add(school.id);
				}
			}
		}
		ArrayList<MciDynamicNoticeItem> items = new ArrayList<MciDynamicNoticeItem>();
		for (Dynamic d : seed.dynamics) {
			if (d.stamp < since || !orgs.contains(d.orgId)) {
				continue;
			}
			boolean teacher = c.user instanceof Data.Teacher;
			if (teacher ? d.studentId != null : d.teachersOnly || (d.studentId != null && (child == null || !d.studentId.equals(child.id)))) {
				continue;
			}
			MciDynamicNoticeItem item = new MciDynamicNoticeItem();
			item.setID(d.id);
			item.setFType(d.type);
			item.setFOrgID(d.orgId);
			item.setFOrgName(orgName(d.orgId));
			item.setFTitle(d.title);
			item.setFUName(d.sender);
			item.setFTime(d.at);
			// 发给家长的每条动态都记在他所查的孩子名下（按孩子分别计已读）
			item.setFSDID(child != null ? child.id : d.studentId);
			items.add(item);
		}
		items.addAll(NoticeActions.of(server).dynamicItems(c.user, c.str("fsdid"), since));
		if (items.isEmpty()) {
			return null;
		}
		MciDynamicNotice notice = new MciDynamicNotice();
		notice.setTotal(items.size());
		notice.setData(items);
		notice.setLastGetTime(now());
		return notice;
	}

	private String orgName(String orgId) {
		Data.SchoolClass sc = data.schoolClass(orgId);
		if (sc != null) {
			return data.fullClassName(sc);
		}
		Data.School school = data.school(orgId);
		return school != null ? school.name : "系统通知";
	}

	/** 家长绑定的孩子，第一个为默认孩子；老师为空列表 */
	Object getParentStudentList(ApiServer.Call c) {
		List<ChildViewModels> list = new ArrayList<ChildViewModels>();
		if (c.user instanceof Data.Parent) {
			Data.Parent p = (Data.Parent) c.user;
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
		}
		return list;
	}

	/** 通讯录老师：sid 学校、cid 班级（空为全校）、page/rows 分页 */
	Object getTeachers(ApiServer.Call c) {
		String sid = c.str("sid");
		String cid = c.str("cid");
		List<TeacherViewModel> all = new ArrayList<TeacherViewModel>();
		for (Data.Teacher t : data.teachers) {
			if (t.schoolId.equals(sid) && (cid == null || t.classIds.contains(cid))) {
				TeacherViewModel m = new TeacherViewModel();
				m.setFUID(t.id);
				m.setFName(t.name);
				m.setFContactPhone(t.phone);
				all.add(m);
			}
		}
		MciContactOfTeacher page = new MciContactOfTeacher();
		page.setTotal(all.size());
		page.setData(page(all, c));
		page.setLastGetTime(now());
		return page;
	}

	/** 通讯录家长：cids 班级列表，每个家长按孩子各一条 */
	Object getParents(ApiServer.Call c) {
		List<String> cids = new ArrayList<String>();
		JsonElement e = c.params.get("cids");
		if (e != null && e.isJsonArray()) {
			for (JsonElement id : e.getAsJsonArray()) {
				cids.add(id.getAsString());
			}
		}
		List<ParentViewModel> all = new ArrayList<ParentViewModel>();
		for (Data.Parent p : data.parents) {
			for (String id : p.studentIds) {
				Data.Student s = data.student(id);
				if (s != null && cids.contains(s.classId)) {
					ParentViewModel m = new ParentViewModel();
					m.setFUID(p.id);
					m.setFCID(s.classId);
					m.setFContactPhone(p.phone);
					m.setFRelation(RELATIONS[p.relation >= 0 && p.relation < RELATIONS.length ? p.relation : 0]);
					m.setFStudentName(s.name);
					m.setFSDID(s.id);
					m.setFStudentId(s.id);
					m.setFIsVIP(p.vip);
					all.add(m);
				}
			}
		}
		MciContactOfParent page = new MciContactOfParent();
		page.setTotal(all.size());
		page.setData(page(all, c));
		page.setLastGetTime(now());
		return page;
	}

	private static <T> List<T> page(List<T> all, ApiServer.Call c) {
		int rows = Math.max(c.num("rows", all.size()), 1);
		int from = Math.max(c.num("page", 1) - 1, 0) * rows;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
	}

	/** 请假详情：leaveId。家长只能看自己孩子的，老师只能看本校的 */
	Object getLeaveInfo(ApiServer.Call c) {
		String id = c.str("leaveId");
		for (Leave l : seed.leaves) {
			if (!l.id.equals(id)) {
				continue;
			}
			Data.Student s = data.student(l.studentId);
			Data.SchoolClass sc = data.schoolClass(s.classId);
			Data.School school = data.schoolOf(sc);
			boolean allowed = c.user instanceof Data.Parent ? ((Data.Parent) c.user).studentIds.contains(s.id)
					: school != null && school.id.equals(((Data.Teacher) c.user).schoolId);
			if (!allowed) {
				throw error("无权查看该请假记录");
			}
			Data.Account teacher = data.account(l.teacherId);
			LeaveViewModel m = new LeaveViewModel();
			m.setClassName(data.fullClassName(sc));
			m.setStudentName(s.name);
			m.setFTeacherName(teacher == null ? null : teacher.name);
			m.setFContent(l.content);
			m.setFStartTime(at(l.startDay, l.start).substring(0, 16));
			m.setFEndTime(at(l.endDay, l.end).substring(0, 16));
			m.setFCreateTime(at(l.createDay, l.create).substring(0, 16));
			return m;
		}
		throw error("请假记录不存在");
	}
}
