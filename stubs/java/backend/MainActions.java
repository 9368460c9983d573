// Stand-in for the app backend's main-screen actions (the dynamic grid): handlers of backend.ApiServer.
package backend;

import static backend.ApiServer.error;

import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNotice;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciUserMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
		String content;
		String sender;
		int day;
		String time;
		/** 发布时间 yyyy-MM-dd HH:mm:ss */
		transient String at;
		/** 进入服务端的时刻，增量同步按它比较 */
		transient long stamp;
	}

	static class Seed {
		List<Dynamic> dynamics = new ArrayList<Dynamic>();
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
		Data.Student child = null;
		if (c.user instanceof Data.Parent) {
			String fsdid = c.str("fsdid");
			if (fsdid != null && fsdid.length() > 0) {
				if (!((Data.Parent) c.user).studentIds.contains(fsdid)) {
					throw error("学生信息不符");
				}
				child = data.student(fsdid);
			}
		}
		ArrayList<MciDynamicNoticeItem> items = new ArrayList<MciDynamicNoticeItem>();
		for (Dynamic d : seed.dynamics) {
			// 家长只按他所查的孩子看
			if (d.stamp < since || !seenBy(d, c.user, child == null ? Collections.<Data.Student>emptyList() : Collections.singletonList(child))) {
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

	/** 动态详情（System/GetDynamicInfo）：main.json 里该用户看得到的一条动态的标题、发布人、内容和时间，没有时 null */
	public MciUserMessage dynamicInfo(Data.Account user, String id) {
		for (Dynamic d : seed.dynamics) {
			if (d.id.equals(id) && seenBy(d, user, children(user))) {
				MciUserMessage m = new MciUserMessage();
				m.setFTitle(d.title);
				m.setFContent(d.content != null ? d.content : d.title);
				m.setFUName(d.sender);
				m.setFTime(d.at);
				return m;
			}
		}
		return null;
	}

	/** 家长绑定的孩子，别的用户没有 */
	private List<Data.Student> children(Data.Account user) {
		List<Data.Student> list = new ArrayList<Data.Student>();
		if (user instanceof Data.Parent) {
			for (String id : ((Data.Parent) user).studentIds) {
				if (data.student(id) != null) {
					list.add(data.student(id));
				}
			}
		}
		return list;
	}

	/**
	 * 动态给谁看：老师看学校、所教班级和所有人的，学校管理员看所管学校和所有人的（都不看给某个学生家长的），
	 * 家长看所有人的和 children 中孩子的班级、学校的（不看只给老师的，给某个学生家长的只在该孩子名下）
	 */
	private boolean seenBy(Dynamic d, Data.Account user, List<Data.Student> children) {
		if (user instanceof Data.Teacher) {
			Data.Teacher t = (Data.Teacher) user;
			return d.studentId == null && (d.orgId.isEmpty() || d.orgId.equals(t.schoolId) || t.classIds.contains(d.orgId));
		}
		if (user instanceof Data.Agent) {
			return d.studentId == null && (d.orgId.isEmpty() || ((Data.Agent) user).schoolIds.contains(d.orgId));
		}
		if (d.teachersOnly) {
			return false;
		}
		if (d.orgId.isEmpty() && d.studentId == null) {
			return true;
		}
		for (Data.Student s : children) {
			Data.School school = data.schoolOf(data.schoolClass(s.classId));
			if ((d.studentId == null || d.studentId.equals(s.id))
					&& (d.orgId.isEmpty() || d.orgId.equals(s.classId) || (school != null && d.orgId.equals(school.id)))) {
				return true;
			}
		}
		return false;
	}

	private String orgName(String orgId) {
		Data.SchoolClass sc = data.schoolClass(orgId);
		if (sc != null) {
			return data.fullClassName(sc);
		}
		Data.School school = data.school(orgId);
		return school != null ? school.name : "系统通知";
	}

}
