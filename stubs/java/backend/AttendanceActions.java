// Stand-in for the app backend's Attendance/* actions (attendance records, leaves, family phones, positions)
// and the System/* actions the attendance screens call (grades, classes, phone card): the handlers of
// backend.ApiServer, on the data of stubs/data/attendance.json beside the seed file.
package backend;

import static backend.ApiServer.error;
import static backend.ApiServer.isEmpty;

import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceForParentViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceStudent;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.ClassInfoModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.FamilyPhoneViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveListViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LocatingViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.PageListResultOfAttendance;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.PageListResultOfLeaveListViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.GradeInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfGrade;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 考勤模块的接口，每个接口一个方法。数据读自 seed 文件旁的 attendance.json，其中的日期写作相对今天的天数。
 */
class AttendanceActions {

	/** attendance.json 的内容 */
	static class Seed {
		Map<String, String> studentNumbers = new HashMap<String, String>();
		List<String> phoneCards = new ArrayList<String>();
		List<Record> records = new ArrayList<Record>();
		List<Leave> leaves = new ArrayList<Leave>();
		List<FamilyPhone> familyPhones = new ArrayList<FamilyPhone>();
		List<Position> positions = new ArrayList<Position>();
	}

	/** 一次刷卡：type 1 进校、2 离校 */
	static class Record {
		String studentId;
		int type;
		int day;
		String time;
		transient LocalDateTime at;
	}

	static class Leave {
		String id;
		String studentId;
		String classId;
		String teacherId;
		String content;
		int startDay, endDay, createDay;
		String start, end, create;
		transient LocalDateTime startAt, endAt, createAt;
	}

	static class FamilyPhone {
		String id;
		String studentId;
		String name;
		String phone;
	}

	static class Position {
		String studentId;
		int day;
		String time;
		String lat;
		String lng;
		String address;
		transient LocalDateTime at;
	}

	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** 家长考勤每次返回的天数 */
	private static final int DAYS_PER_PAGE = 7;

	private final ApiServer server;
	private final Data data;
	private final Seed seed;
	private int nextId = 1;

	AttendanceActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		this.seed = load();
	}

	void register() {
		server.action("Attendance/GetAttendanceForParent", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getAttendanceForParent(c); } });
		server.action("Attendance/GetAttendanceForTeacher", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getAttendanceForTeacher(c); } });
		server.action("Attendance/GetLeaveList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getLeaveList(c); } });
		server.action("Attendance/GetLeaveInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getLeaveInfo(c); } });
		server.action("Attendance/AddLeave", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return addLeave(c); } });
		server.action("Attendance/GetAttendanceStudents", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getAttendanceStudents(c); } });
		server.action("Attendance/GetFamilyPhones", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getFamilyPhones(c); } });
		server.action("Attendance/AddFamilyPhone", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return saveFamilyPhone(c, false); } });
		server.action("Attendance/ModifyFamilyPhone", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return saveFamilyPhone(c, true); } });
		server.action("Attendance/RemoveFamilyPhone", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return removeFamilyPhone(c); } });
		server.action("Attendance/GetCurrentPosition", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getCurrentPosition(c); } });
		server.action("Attendance/GetHistoricalPosition", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getHistoricalPosition(c); } });
		server.action("System/IsBindPhoneCard", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return isBindPhoneCard(c); } });
		server.action("System/GetGradeList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getGradeList(c); } });
		server.action("System/GetClassListByGID", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getClassListByGID(c); } });
	}

	/** 读 seed 文件旁的 attendance.json，把相对天数换成日期 */
	private static Seed load() {
		Path seedPath = Paths.get(System.getProperty("backend.seed", "stubs/data/seed.json"));
		Path path = seedPath.resolveSibling("attendance.json");
		Seed s;
		try {
			s = new Gson().fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), Seed.class);
		} catch (IOException e) {
			throw new RuntimeException("考勤数据读取失败: " + path, e);
		}
		LocalDate today = LocalDate.now();
		for (Record r : s.records) {
			r.at = at(today, r.day, r.time);
		}
		for (Leave l : s.leaves) {
			l.startAt = at(today, l.startDay, l.start);
			l.endAt = at(today, l.endDay, l.end);
			l.createAt = at(today, l.createDay, l.create);
		}
		for (Position p : s.positions) {
			p.at = at(today, p.day, p.time);
		}
		return s;
	}

	private static LocalDateTime at(LocalDate today, int day, String time) {
		return LocalDateTime.of(today.plusDays(day), LocalTime.parse(time));
	}

	/** 应用发来的时间："yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"（当天零点） */
	static LocalDateTime parseTime(String s) {
		if (isEmpty(s)) {
			throw error("请选择时间");
		}
		String t = s.trim().replace('T', ' ');
		try {
			if (t.length() == 10) {
				return LocalDate.parse(t).atStartOfDay();
			}
			return LocalDateTime.parse(t, t.length() == 16 ? MINUTE : SECOND);
		} catch (DateTimeParseException e) {
			throw error("时间格式不正确: " + s);
		}
	}

	private static String format(LocalDateTime t) {
		return t == null ? null : t.format(MINUTE);
	}

	private synchronized String newId(String prefix) {
		return prefix + String.format("%04d", 1000 + nextId++);
	}

	/** 学生：家长只能看自己绑定的孩子（考勤是 VIP 服务，非 VIP 家长 403），老师只能看所教班级的学生 */
	private Data.Student student(ApiServer.Call c, String studentId) {
		if (c.user instanceof Data.Parent && !((Data.Parent) c.user).vip) {
			throw new ApiServer.Failure(403, "考勤是VIP服务，请先开通VIP");
		}
		Data.Student s = isEmpty(studentId) ? null : data.student(studentId.trim());
		if (s == null) {
			throw error("学生不存在");
		}
		if (c.user instanceof Data.Parent ? !((Data.Parent) c.user).studentIds.contains(s.id)
				: !teaches((Data.Teacher) c.user, s.classId)) {
			throw error("无权查看该学生的信息");
		}
		return s;
	}

	private static boolean teaches(Data.Teacher t, String classId) {
		return classId != null && (t.classIds.contains(classId) || classId.equals(t.headClassId));
	}

	private Data.Teacher teacher(ApiServer.Call c) {
		if (!(c.user instanceof Data.Teacher)) {
			throw error("只有老师可以查看");
		}
		return (Data.Teacher) c.user;
	}

	/** 老师所教的班级 */
	private Data.SchoolClass taughtClass(ApiServer.Call c, String classId) {
		Data.Teacher t = teacher(c);
		Data.SchoolClass sc = isEmpty(classId) ? null : data.schoolClass(classId.trim());
		if (sc == null) {
			throw error("班级不存在");
		}
		if (!teaches(t, sc.id)) {
			throw error("无权查看该班级");
		}
		return sc;
	}

	private AttendanceViewModel record(Record r) {
		Data.Student s = data.student(r.studentId);
		AttendanceViewModel m = new AttendanceViewModel();
		m.setFStudentName(s == null ? null : s.name);
		m.setFType(r.type);
		m.setFTime(format(r.at));
		return m;
	}

	private LeaveViewModel leaveInfo(Leave l) {
		Data.Student s = data.student(l.studentId);
		Data.Account t = data.account(l.teacherId);
		LeaveViewModel m = new LeaveViewModel();
		m.setClassName(data.fullClassName(data.schoolClass(classOf(l))));
		m.setStudentName(s == null ? null : s.name);
		m.setFTeacherName(t == null ? null : t.name);
		m.setFContent(l.content);
		m.setFStartTime(format(l.startAt));
		m.setFEndTime(format(l.endAt));
		m.setFCreateTime(format(l.createAt));
		return m;
	}

	/** 请假登记时的班级，种子数据里没写时取学生的班级 */
	private String classOf(Leave l) {
		if (l.classId != null) {
			return l.classId;
		}
		Data.Student s = data.student(l.studentId);
		return s == null ? null : s.classId;
	}

	/** 请假时段是否覆盖某天 */
	private static boolean covers(Leave l, LocalDate day) {
		return !l.startAt.toLocalDate().isAfter(day) && !l.endAt.toLocalDate().isBefore(day);
	}

	/** 家长查看孩子考勤：studentId、time（此时刻之前），按天分组、新的在前，每次 7 天；LastGetTime 接着往前翻 */
	Object getAttendanceForParent(ApiServer.Call c) {
		Data.Student s = student(c, c.str("studentId"));
		LocalDateTime before = parseTime(c.str("time"));
		TreeMap<LocalDate, AttendanceForParentViewModel> days = new TreeMap<LocalDate, AttendanceForParentViewModel>(Comparator.reverseOrder());
		for (Record r : seed.records) {
			if (r.studentId.equals(s.id) && !r.at.isAfter(before)) {
				day(days, r.at.toLocalDate()).getFAttendanceRecords().add(record(r));
			}
		}
		for (Leave l : seed.leaves) {
			if (l.studentId.equals(s.id) && l.startAt.isBefore(before)) {
				day(days, l.startAt.toLocalDate()).getFLeaveRecords().add(leaveInfo(l));
			}
		}
		List<AttendanceForParentViewModel> page = new ArrayList<AttendanceForParentViewModel>();
		LocalDate last = null;
		for (Map.Entry<LocalDate, AttendanceForParentViewModel> e : days.entrySet()) {
			if (page.size() == DAYS_PER_PAGE) {
				break;
			}
			page.add(e.getValue());
			last = e.getKey();
		}
		PageListResultOfAttendance result = new PageListResultOfAttendance();
		result.setTotal(days.size());
		result.setData(page);
		result.setLastGetTime(last == null ? before.format(SECOND) : last.atStartOfDay().minusSeconds(1).format(SECOND));
		return result;
	}

	private static AttendanceForParentViewModel day(Map<LocalDate, AttendanceForParentViewModel> days, LocalDate d) {
		AttendanceForParentViewModel m = days.get(d);
		if (m == null) {
			m = group(d.toString());
			days.put(d, m);
		}
		return m;
	}

	private static AttendanceForParentViewModel group(String title) {
		AttendanceForParentViewModel m = new AttendanceForParentViewModel();
		m.setFTitle(title);
		m.setFAttendanceRecords(new ArrayList<AttendanceViewModel>());
		m.setFLeaveRecords(new ArrayList<LeaveViewModel>());
		return m;
	}

	/** 老师查看班级某天的考勤：classId、time（yyyy-MM-dd），每个有记录或请假的学生一组，组名为学生姓名 */
	Object getAttendanceForTeacher(ApiServer.Call c) {
		Data.SchoolClass sc = taughtClass(c, c.str("classId"));
		LocalDate day = parseTime(c.str("time")).toLocalDate();
		List<AttendanceForParentViewModel> list = new ArrayList<AttendanceForParentViewModel>();
		for (Data.Student s : data.students) {
			if (!sc.id.equals(s.classId)) {
				continue;
			}
			AttendanceForParentViewModel m = group(s.name);
			for (Record r : seed.records) {
				if (r.studentId.equals(s.id) && r.at.toLocalDate().equals(day)) {
					m.getFAttendanceRecords().add(record(r));
				}
			}
			for (Leave l : seed.leaves) {
				if (l.studentId.equals(s.id) && covers(l, day)) {
					m.getFLeaveRecords().add(leaveInfo(l));
				}
			}
			if (!m.getFAttendanceRecords().isEmpty() || !m.getFLeaveRecords().isEmpty()) {
				list.add(m);
			}
		}
		return list;
	}

	/** 某天的请假记录：time（yyyy-MM-dd）、classId（为空时本校全部班级） */
	Object getLeaveList(ApiServer.Call c) {
		Data.Teacher t = teacher(c);
		LocalDate day = parseTime(c.str("time")).toLocalDate();
		String classId = isEmpty(c.str("classId")) ? null : c.str("classId").trim();
		List<LeaveListViewModel> list = new ArrayList<LeaveListViewModel>();
		for (Leave l : seed.leaves) {
			Data.SchoolClass sc = data.schoolClass(classOf(l));
			Data.School school = data.schoolOf(sc);
			if (school == null || !school.id.equals(t.schoolId) || (classId != null && !classId.equals(sc.id)) || !covers(l, day)) {
				continue;
			}
			Data.Student s = data.student(l.studentId);
			LeaveListViewModel m = new LeaveListViewModel();
			m.setFLID(l.id);
			m.setFCID(sc.id);
			m.setFSDID(l.studentId);
			m.setFClassName(data.fullClassName(sc));
			m.setFStudentName(s == null ? null : s.name);
			m.setFStartTime(format(l.startAt));
			m.setFEndTime(format(l.endAt));
			list.add(m);
		}
		PageListResultOfLeaveListViewModel page = new PageListResultOfLeaveListViewModel();
		page.setTotal(list.size());
		page.setData(list);
		page.setLastGetTime(LocalDateTime.now().format(SECOND));
		return page;
	}

	/** 请假详情：leaveId。老师看本校的，家长看自己孩子的 */
	Object getLeaveInfo(ApiServer.Call c) {
		String id = c.str("leaveId");
		for (Leave l : seed.leaves) {
			if (l.id.equals(id)) {
				if (c.user instanceof Data.Parent) {
					student(c, l.studentId);
				} else {
					Data.School school = data.schoolOf(data.schoolClass(classOf(l)));
					if (school == null || !school.id.equals(((Data.Teacher) c.user).schoolId)) {
						throw error("无权查看该请假记录");
					}
				}
				return leaveInfo(l);
			}
		}
		throw error("请假记录不存在");
	}

	/** 老师为学生请假：FSDID、FCID、FContent、FStartTime、FEndTime（yyyy-MM-dd HH:mm） */
	Object addLeave(ApiServer.Call c) {
		Data.Teacher t = teacher(c);
		Data.Student s = data.student(c.str("FSDID"));
		if (s == null) {
			throw error("请选择请假学生");
		}
		String classId = isEmpty(c.str("FCID")) ? s.classId : c.str("FCID").trim();
		if (!classId.equals(s.classId)) {
			throw error("该学生不在此班级");
		}
		if (!teaches(t, classId)) {
			throw error("无权为该班级学生请假");
		}
		LocalDateTime start = parseTime(c.str("FStartTime"));
		LocalDateTime end = parseTime(c.str("FEndTime"));
		if (!start.isBefore(end)) {
			throw error("开始时间不能大于结束时间");
		}
		Leave l = new Leave();
		l.id = newId("L");
		l.studentId = s.id;
		l.classId = classId;
		l.teacherId = t.id;
		l.content = c.str("FContent");
		l.startAt = start;
		l.endAt = end;
		l.createAt = LocalDateTime.now();
		seed.leaves.add(l);
		return null;
	}

	/** 班级学生：classId */
	Object getAttendanceStudents(ApiServer.Call c) {
		Data.SchoolClass sc = taughtClass(c, c.str("classId"));
		List<AttendanceStudent> list = new ArrayList<AttendanceStudent>();
		for (Data.Student s : data.students) {
			if (sc.id.equals(s.classId)) {
				AttendanceStudent m = new AttendanceStudent();
				m.setId(s.id);
				m.setName(s.name);
				m.setFStudentID(seed.studentNumbers.get(s.id));
				list.add(m);
			}
		}
		return list;
	}

	/** 孩子的亲情号码：studentId */
	Object getFamilyPhones(ApiServer.Call c) {
		Data.Student s = student(c, c.str("studentId"));
		List<FamilyPhoneViewModel> list = new ArrayList<FamilyPhoneViewModel>();
		for (FamilyPhone f : seed.familyPhones) {
			if (f.studentId.equals(s.id)) {
				FamilyPhoneViewModel m = new FamilyPhoneViewModel();
				m.setId(f.id);
				m.setName(f.name);
				m.setPhone(f.phone);
				list.add(m);
			}
		}
		return list;
	}

	/** 添加或修改亲情号码：StudentID、Id（修改时）、Name、Phone */
	Object saveFamilyPhone(ApiServer.Call c, boolean modify) {
		Data.Student s = student(c, c.str("StudentID"));
		String name = c.str("Name");
		String phone = c.str("Phone");
		if (isEmpty(name)) {
			throw error("姓名不能为空!");
		}
		if (isEmpty(phone)) {
			throw error("号码不能为空!");
		}
		FamilyPhone f;
		if (modify) {
			f = familyPhone(c.str("Id"));
			if (!f.studentId.equals(s.id)) {
				throw error("亲情号码不存在");
			}
		} else {
			f = new FamilyPhone();
			f.id = newId("F");
			f.studentId = s.id;
			seed.familyPhones.add(f);
		}
		f.name = name.trim();
		f.phone = phone.trim();
		return null;
	}

	/** 删除亲情号码：id */
	Object removeFamilyPhone(ApiServer.Call c) {
		FamilyPhone f = familyPhone(c.str("id"));
		student(c, f.studentId);
		seed.familyPhones.remove(f);
		return null;
	}

	private FamilyPhone familyPhone(String id) {
		for (FamilyPhone f : seed.familyPhones) {
			if (f.id.equals(id)) {
				return f;
			}
		}
		throw error("亲情号码不存在");
	}

	private static LocatingViewModel locating(Position p) {
		LocatingViewModel m = new LocatingViewModel();
		m.setLat(p.lat);
		m.setLng(p.lng);
		m.setAddress(p.address);
		m.setGpstime(format(p.at));
		return m;
	}

	/** 孩子的当前位置（最近一次定位）：studentId */
	Object getCurrentPosition(ApiServer.Call c) {
		Data.Student s = student(c, c.str("studentId"));
		Position last = null;
		LocalDateTime now = LocalDateTime.now();
		for (Position p : seed.positions) {
			if (p.studentId.equals(s.id) && !p.at.isAfter(now) && (last == null || p.at.isAfter(last.at))) {
				last = p;
			}
		}
		if (last == null) {
			throw error("暂无该学生的位置信息");
		}
		return locating(last);
	}

	/** 孩子在一段时间内的位置：studentId、startTime、endTime，新的在前 */
	Object getHistoricalPosition(ApiServer.Call c) {
		Data.Student s = student(c, c.str("studentId"));
		LocalDateTime start = parseTime(c.str("startTime"));
		LocalDateTime end = parseTime(c.str("endTime"));
		List<Position> found = new ArrayList<Position>();
		for (Position p : seed.positions) {
			if (p.studentId.equals(s.id) && !p.at.isBefore(start) && !p.at.isAfter(end)) {
				found.add(p);
			}
		}
		found.sort(new Comparator<Position>() {
			public int compare(Position a, Position b) {
				return b.at.compareTo(a.at);
			}
		});
		List<LocatingViewModel> list = new ArrayList<LocatingViewModel>();
		for (Position p : found) {
			list.add(locating(p));
		}
		return list;
	}

	/** 孩子是否绑定了定位卡：studentId */
	Object isBindPhoneCard(ApiServer.Call c) {
		Data.Student s = student(c, c.str("studentId"));
		return seed.phoneCards.contains(s.id);
	}

	/** 学校的年级：fsid（为空时用户所在学校）、lastGetTime */
	Object getGradeList(ApiServer.Call c) {
		String schoolId = c.str("fsid");
		if (isEmpty(schoolId)) {
			schoolId = schoolOf(c.user);
		}
		List<Data.Grade> grades = new ArrayList<Data.Grade>();
		for (Data.Grade g : data.grades) {
			if (g.schoolId.equals(schoolId)) {
				grades.add(g);
			}
		}
		grades.sort(new Comparator<Data.Grade>() {
			public int compare(Data.Grade a, Data.Grade b) {
				return Integer.compare(a.order, b.order);
			}
		});
		List<GradeInfo> list = new ArrayList<GradeInfo>();
		for (Data.Grade g : grades) {
			GradeInfo m = new GradeInfo();
			m.setFGID(g.id);
			m.setFName(g.name);
			m.setFOrder(String.valueOf(g.order));
			list.add(m);
		}
		PageListResultOfGrade page = new PageListResultOfGrade();
		page.setTotal(list.size());
		page.setData(list);
		page.setLastGetTime(LocalDateTime.now().format(SECOND));
		return page;
	}

	private String schoolOf(Data.Account a) {
		if (a instanceof Data.Teacher) {
			return ((Data.Teacher) a).schoolId;
		}
		Data.Parent p = (Data.Parent) a;
		Data.Student s = p.studentIds.isEmpty() ? null : data.student(p.studentIds.get(0));
		Data.School school = s == null ? null : data.schoolOf(data.schoolClass(s.classId));
		return school == null ? null : school.id;
	}

	/** 年级的班级：gradeId */
	Object getClassListByGID(ApiServer.Call c) {
		String gradeId = c.str("gradeId");
		if (isEmpty(gradeId) || data.grade(gradeId.trim()) == null) {
			throw error("年级不存在");
		}
		List<ClassInfoModel> list = new ArrayList<ClassInfoModel>();
		for (Data.SchoolClass sc : data.classes) {
			if (sc.gradeId.equals(gradeId.trim())) {
				ClassInfoModel m = new ClassInfoModel();
				m.setFGID(sc.gradeId);
				m.setFCID(sc.id);
				m.setFName(sc.name);
				list.add(m);
			}
		}
		return list;
	}
}
