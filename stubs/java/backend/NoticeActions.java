// Stand-in for the app backend's notice actions (System/SendInform, GetInformList, GetDynamicInfo,
// ReSendInform, teacher groups) and the grade/class/student lists the publish screen picks from.
package backend;

import static backend.ApiServer.error;
import static backend.ApiServer.isEmpty;
import static backend.ApiServer.format;
import static backend.ApiServer.parse;
import static backend.ApiServer.TIME;
import static backend.ApiServer.CURSOR;

import com.android.SYEvlaTix.Extend.Attendance.WebEntity.ClassInfoModel;
import com.android.SYEvlaTix.Extend.Dynamic.LocalBean.NoticeType;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciUserMessage;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.DictionaryViewModel;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.InformViewModel;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.PageListResultOfInformViewModel;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.StudentViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 通知：老师按全校/年级/班级/学生或全校老师/老师组/老师发布，服务端按接收范围找出接收人（学生的家长、老师）并投递。
 * 找不到接收人时通知记为发送失败（FSendState 2），可重新发送。投递的通知作为 FType 6（通知）出现在接收人的动态里，
 * 见 {@link #dynamicItems}。老师组来自 stubs/data/notices.json（与 seed.json 同目录）。
 */
class NoticeActions {
	/** 一条通知 */
	static class Notice {
		String id;
		String schoolId;
		String senderId;
		String title;
		String content;
		boolean sms;
		/** 0 学生（发给家长），1 老师 */
		int receiverUserType;
		/** 0 全校，1 年级，2 班级，3 老师组，4 指定老师，5 指定学生 */
		int receiverType;
		List<String> receiverIds = new ArrayList<String>();
		String receiverName;
		/** 发布时间（毫秒），各条互不相同 */
		long time;
		/** 0 正在发送，1 发送成功，2 发送失败 */
		int sendState;
		String feedback;
		List<Delivery> deliveries = new ArrayList<Delivery>();
	}

	/** 投递给一个账号的一份通知：家长按孩子各一份 */
	static class Delivery {
		String accountId;
		/** 家长收到时为孩子ID，老师为 null */
		String studentId;
		/** 投递时间（毫秒），动态同步按它取新 */
		long time;
	}

	/** notices.json 里的老师组 */
	static class TeacherGroup {
		String id;
		String schoolId;
		String name;
		List<String> teacherIds = new ArrayList<String>();
	}

	static class Seed {
		List<TeacherGroup> teacherGroups = new ArrayList<TeacherGroup>();
	}

	private static final Map<ApiServer, NoticeActions> INSTANCES = new WeakHashMap<ApiServer, NoticeActions>();

	private final ApiServer server;
	private final Data data;
	private final List<TeacherGroup> groups;
	private final List<Notice> notices = new ArrayList<Notice>();
	private long lastTime;
	private int nextId = 1;

	NoticeActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		String seed = System.getProperty("backend.seed", "stubs/data/seed.json");
		try {
			String json = new String(Files.readAllBytes(Paths.get(seed).resolveSibling("notices.json")), StandardCharsets.UTF_8);
			this.groups = new Gson().fromJson(json, Seed.class).teacherGroups;
		} catch (IOException e) {
			throw new RuntimeException("notices.json 读取失败: " + e.getMessage(), e);
		}
	}

	/** 该服务的通知数据（供 System/GetDynamicGrid 取通知） */
	static synchronized NoticeActions of(ApiServer server) {
		return INSTANCES.get(server);
	}

	void register() {
		synchronized (NoticeActions.class) {
			INSTANCES.put(server, this);
		}
		server.action("System/GetClassListByGIDV2", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getClassListByGIDV2(c); } });
		server.action("System/GetStudentListByCID", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getStudentListByCID(c); } });
		server.action("System/GetTeacherGroups", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getTeacherGroups(c); } });
		server.action("System/GetTeachersByGroupId", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getTeachersByGroupId(c); } });
		server.action("System/SendInform", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return sendInform(c); } });
		server.action("System/ReSendInform", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return reSendInform(c); } });
		server.action("System/GetInformList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getInformList(c); } });
		server.action("System/GetDynamicInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getDynamicInfo(c); } });
	}

	private String schoolOf(Data.Account a) {
		if (a instanceof Data.Teacher) {
			return ((Data.Teacher) a).schoolId;
		}
		if (a instanceof Data.Parent && !((Data.Parent) a).studentIds.isEmpty()) {
			Data.Student s = data.student(((Data.Parent) a).studentIds.get(0));
			Data.School school = s == null ? null : data.schoolOf(data.schoolClass(s.classId));
			return school == null ? null : school.id;
		}
		return null;
	}

	/** 年级的班级：gradeId、schoolId；班级名为全名，如“一年级1班” */
	Object getClassListByGIDV2(ApiServer.Call c) {
		List<ClassInfoModel> list = new ArrayList<ClassInfoModel>();
		for (Data.SchoolClass sc : data.classes) {
			if (sc.gradeId.equals(c.str("gradeId"))) {
				ClassInfoModel m = new ClassInfoModel();
				m.setFGID(sc.gradeId);
				m.setFCID(sc.id);
				m.setFName(data.fullClassName(sc));
				list.add(m);
			}
		}
		return list;
	}

	/** 班级的学生：classId */
	Object getStudentListByCID(ApiServer.Call c) {
		List<StudentViewModel> list = new ArrayList<StudentViewModel>();
		for (Data.Student s : data.students) {
			if (s.classId.equals(c.str("classId"))) {
				StudentViewModel m = new StudentViewModel();
				m.setFSDID(s.id);
				m.setFName(s.name);
				list.add(m);
			}
		}
		return list;
	}

	/** 学校的老师组：schoolId */
	Object getTeacherGroups(ApiServer.Call c) {
		String schoolId = isEmpty(c.str("schoolId")) ? schoolOf(c.user) : c.str("schoolId");
		List<DictionaryViewModel> list = new ArrayList<DictionaryViewModel>();
		for (TeacherGroup g : groups) {
			if (g.schoolId.equals(schoolId)) {
				list.add(item(g.id, g.name));
			}
		}
		return list;
	}

	/** 老师组的老师：groupId */
	Object getTeachersByGroupId(ApiServer.Call c) {
		List<DictionaryViewModel> list = new ArrayList<DictionaryViewModel>();
		TeacherGroup g = group(c.str("groupId"));
		if (g != null) {
			for (String id : g.teacherIds) {
				Data.Account t = data.account(id);
				if (t != null) {
					list.add(item(t.id, t.name));
				}
			}
		}
		return list;
	}

	private static DictionaryViewModel item(String id, String name) {
		DictionaryViewModel m = new DictionaryViewModel();
		m.setId(id);
		m.setName(name);
		return m;
	}

	private TeacherGroup group(String id) {
		for (TeacherGroup g : groups) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * 发布通知：FTitle、FContent、FIsSendMessage、FReceiverIds、FReceiverName、FReceiverUserType、FReceiverType、
	 * FCrtUID、FIpAddr、FSID。班主任、管理员和有发布权限的老师可以发布；学校管理员向所管的学校（FSID，应用里选定的）发布。
	 */
	Object sendInform(ApiServer.Call c) {
		String schoolId = c.str("FSID");
		if (c.user instanceof Data.Agent) {
			if (!((Data.Agent) c.user).schoolIds.contains(schoolId)) {
				throw error("没有发布通知的权限");
			}
		} else {
			if (!(c.user instanceof Data.Teacher)) {
				throw error("没有发布通知的权限");
			}
			Data.Teacher t = (Data.Teacher) c.user;
			if (!t.canSend && !t.admin && t.headClassId == null) {
				throw error("没有发布通知的权限");
			}
			if (isEmpty(schoolId)) {
				schoolId = t.schoolId;
			}
		}
		if (isEmpty(c.str("FTitle"))) {
			throw error("请先填写标题");
		}
		if (isEmpty(c.str("FContent"))) {
			throw error("请填写通知内容");
		}
		Notice n = new Notice();
		n.id = "IN" + String.format("%04d", nextId++);
		n.schoolId = schoolId;
		n.senderId = c.user.id;
		n.title = c.str("FTitle").trim();
		n.content = c.str("FContent").trim();
		n.sms = "true".equalsIgnoreCase(c.str("FIsSendMessage"));
		n.receiverUserType = c.num("FReceiverUserType", 0);
		n.receiverType = c.num("FReceiverType", 0);
		JsonElement ids = c.params.get("FReceiverIds");
		if (ids != null && ids.isJsonArray()) {
			for (JsonElement e : ids.getAsJsonArray()) {
				if (!e.isJsonNull() && !n.receiverIds.contains(e.getAsString())) {
					n.receiverIds.add(e.getAsString());
				}
			}
		}
		n.receiverName = c.str("FReceiverName");
		n.time = Math.max(System.currentTimeMillis(), lastTime + 1);
		lastTime = n.time;
		deliver(n);
		notices.add(n);
		return null;
	}

	/** 重新发送发送失败的通知：id。仍找不到接收人时报错 */
	Object reSendInform(ApiServer.Call c) {
		Notice n = notice(c.str("id"));
		if (n == null) {
			throw error("该通知不存在或已删除");
		}
		if (!n.senderId.equals(c.user.id)) {
			throw error("只有发布人可以重新发送");
		}
		if (n.sendState == 1) {
			return null;
		}
		deliver(n);
		if (n.sendState != 1) {
			throw error(n.feedback);
		}
		return null;
	}

	/** 按接收范围找接收人并投递；没有接收人时记为发送失败 */
	private void deliver(Notice n) {
		long now = System.currentTimeMillis();
		n.deliveries.clear();
		if (n.receiverUserType == 1) {
			Set<String> teacherIds = new LinkedHashSet<String>();
			for (Data.Teacher t : data.teachers) {
				if (n.receiverType == 0 && t.schoolId.equals(n.schoolId)
						|| n.receiverType == 3 && inGroups(t.id, n.receiverIds)
						|| n.receiverType == 4 && n.receiverIds.contains(t.id)) {
					teacherIds.add(t.id);
				}
			}
			for (String id : teacherIds) {
				n.deliveries.add(delivery(id, null, now));
			}
		} else {
			for (Data.Student s : data.students) {
				if (receives(n, s)) {
					for (Data.Parent p : data.parents) {
						if (p.studentIds.contains(s.id)) {
							n.deliveries.add(delivery(p.id, s.id, now));
						}
					}
				}
			}
		}
		n.sendState = n.deliveries.isEmpty() ? 2 : 1;
		n.feedback = n.deliveries.isEmpty() ? "没有找到接收人" : null;
	}

	/** 学生是否在通知的接收范围里（全校、年级、班级或指定学生） */
	private boolean receives(Notice n, Data.Student s) {
		Data.SchoolClass sc = data.schoolClass(s.classId);
		Data.School school = data.schoolOf(sc);
		switch (n.receiverType) {
		case 0:
			return school != null && school.id.equals(n.schoolId);
		case 1:
			return sc != null && n.receiverIds.contains(sc.gradeId);
		case 2:
			return n.receiverIds.contains(s.classId);
		case 5:
			return n.receiverIds.contains(s.id);
		default:
			return false;
		}
	}

	private boolean inGroups(String teacherId, List<String> groupIds) {
		for (String id : groupIds) {
			TeacherGroup g = group(id);
			if (g != null && g.teacherIds.contains(teacherId)) {
				return true;
			}
		}
		return false;
	}

	private static Delivery delivery(String accountId, String studentId, long time) {
		Delivery d = new Delivery();
		d.accountId = accountId;
		d.studentId = studentId;
		d.time = time;
		return d;
	}

	private Notice notice(String id) {
		for (Notice n : notices) {
			if (n.id.equals(id)) {
				return n;
			}
		}
		return null;
	}

	/** 用户发出或收到的通知 */
	private boolean visible(Notice n, Data.Account user) {
		if (n.senderId.equals(user.id)) {
			return true;
		}
		for (Delivery d : n.deliveries) {
			if (d.accountId.equals(user.id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 通知列表：schoolId、rows、lastGetTime。用户发出和收到的通知，新的在前；lastGetTime 为上一页的游标，
	 * 只取比它早的。LastGetTime 为本页最后一条的游标。
	 */
	Object getInformList(ApiServer.Call c) {
		String schoolId = c.str("schoolId");
		long before = parse(c.str("lastGetTime"), Long.MAX_VALUE);
		int rows = c.num("rows", 10);
		List<Notice> mine = new ArrayList<Notice>();
		for (Notice n : notices) {
			if (visible(n, c.user) && (isEmpty(schoolId) || schoolId.equals(n.schoolId))) {
				mine.add(n);
			}
		}
		Collections.sort(mine, new Comparator<Notice>() {
			public int compare(Notice a, Notice b) {
				return Long.compare(b.time, a.time);
			}
		});
		List<InformViewModel> page = new ArrayList<InformViewModel>();
		long last = 0;
		for (Notice n : mine) {
			if (n.time < before && page.size() < rows) {
				Data.Account sender = data.account(n.senderId);
				InformViewModel m = new InformViewModel();
				m.setId(n.id);
				m.setFTitle(n.title);
				m.setFPubUser(sender == null ? null : sender.name);
				m.setFPubTime(format(n.time, TIME));
				m.setFSendState(n.sendState);
				m.setFFeedbackMsg(n.feedback);
				m.setFType(n.sms ? 1 : 0);
				page.add(m);
				last = n.time;
			}
		}
		PageListResultOfInformViewModel result = new PageListResultOfInformViewModel();
		result.setTotal(mine.size());
		result.setData(page);
		result.setLastGetTime(page.isEmpty() ? null : format(last, CURSOR));
		return result;
	}

	/** 通知详情：Id。只给发布人和接收人，其他人得到空内容（“该信息不存在或已删除”）；不是通知的 Id 按主界面的动态找 */
	Object getDynamicInfo(ApiServer.Call c) {
		Notice n = notice(c.str("Id"));
		if (n == null) {
			return MainActions.of(server).dynamicInfo(c.user, c.str("Id"));
		}
		if (!visible(n, c.user)) {
			return null;
		}
		Data.Account sender = data.account(n.senderId);
		MciUserMessage m = new MciUserMessage();
		m.setFTitle(n.title);
		m.setFContent(n.content);
		m.setFUName(sender == null ? null : sender.name);
		m.setFTime(format(n.time, TIME));
		return m;
	}

	/**
	 * 动态里的通知：投递给 user 的、投递时间不早于 since（毫秒）的通知，FType 6（通知），按学校分组
	 * （FOrgID 学校ID，FOrgName 学校名）。家长只取孩子 fsdid 的那份（FSDID 为孩子ID），老师的 FSDID 为空。
	 * 同一条可能在相邻两次同步里都出现，应用按 ID 更新，不会重复。
	 */
	public synchronized List<MciDynamicNoticeItem> dynamicItems(Data.Account user, String fsdid, long since) {
		List<MciDynamicNoticeItem> list = new ArrayList<MciDynamicNoticeItem>();
		for (Notice n : notices) {
			for (Delivery d : n.deliveries) {
				if (d.accountId.equals(user.id) && d.time >= since
						&& (d.studentId == null || d.studentId.equals(fsdid))) {
					Data.Account sender = data.account(n.senderId);
					Data.School school = data.school(n.schoolId);
					MciDynamicNoticeItem item = new MciDynamicNoticeItem();
					item.setID(n.id);
					item.setFType(NoticeType.NormalNotice.getValue());
					item.setFOrgID(n.schoolId);
					item.setFOrgName(school == null ? null : school.name);
					item.setFTitle(n.title);
					item.setFUName(sender == null ? null : sender.name);
					item.setFTime(format(n.time, TIME));
					item.setFSDID(d.studentId);
					list.add(item);
				}
			}
		}
		return list;
	}
}
