// Stand-in for the app backend's AddressBook/* actions (the school's teachers and the class parents
// for the contact tab): the handlers of backend.ApiServer, built from the seed's teachers, parents and
// students plus stubs/data/contacts.json (student numbers, parents' signs and short numbers).
package backend;

import com.android.SYEvlaTix.Extend.Contact.WebEntity.MciContactOfParent;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.MciContactOfTeacher;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.TeacherViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AddressBook 模块：通讯录的老师、家长列表，每个接口一个方法。
 * 没有变更记录，带 lastGetTime 的增量请求也回全部数据（应用按主键 REPLACE 入库）。
 */
class ContactActions {
	/** contacts.json：学号（学生ID -> 学号）和家长的签名、性别、短号（家长ID -> 资料） */
	static class Extra {
		Map<String, String> studentNumbers = new HashMap<String, String>();
		Map<String, ParentExtra> parents = new HashMap<String, ParentExtra>();
	}

	static class ParentExtra {
		String sign;
		int sex;
		String shortPhone;
		String shortPhoneMark;
	}

	private static final String[] RELATIONS = { "其他", "爸爸", "妈妈", "爷爷", "奶奶" };

	private final ApiServer server;
	private final Data data;
	private final Extra extra;

	ContactActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		this.extra = load(System.getProperty("backend.contacts", "stubs/data/contacts.json"));
	}

	private static Extra load(String path) {
		try {
			return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Extra.class);
		} catch (IOException e) {
			return new Extra();
		}
	}

	void register() {
		server.action("AddressBook/GetTeachers", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getTeachers(c); } });
		server.action("AddressBook/GetParents", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getParents(c); } });
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 第 page 页（从 1 起）、每页 rows 条 */
	private static <T> List<T> page(List<T> all, ApiServer.Call c) {
		int rows = c.num("rows", 1500);
		int from = Math.max(0, (c.num("page", 1) - 1) * rows);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
	}

	/** 学校 sid 的老师；给了班级 cid 时只回教这个班的老师 */
	Object getTeachers(ApiServer.Call c) {
		String sid = c.str("sid");
		String cid = c.str("cid");
		List<TeacherViewModel> all = new ArrayList<TeacherViewModel>();
		for (Data.Teacher t : data.teachers) {
			if ((sid == null || sid.equals(t.schoolId)) && (cid == null || t.classIds.contains(cid))) {
				TeacherViewModel m = new TeacherViewModel();
				m.setFUID(t.id);
				m.setFName(t.name);
				m.setFContactPhone(t.phone);
				m.setFCloVoipAcc(t.id);
				all.add(m);
			}
		}
		MciContactOfTeacher result = new MciContactOfTeacher();
		result.setLastGetTime(now());
		result.setTotal(all.size());
		result.setData(page(all, c));
		return result;
	}

	/** 班级 cids 里学生的家长，每个家长、每个孩子一条 */
	Object getParents(ApiServer.Call c) {
		String sid = c.str("sid");
		List<String> cids = new ArrayList<String>();
		JsonElement e = c.params.get("cids");
		if (e != null && e.isJsonArray()) {
			for (JsonElement id : (JsonArray) e) {
				cids.add(id.getAsString());
			}
		}
		List<ParentViewModel> all = new ArrayList<ParentViewModel>();
		for (String cid : cids) {
			Data.SchoolClass sc = data.schoolClass(cid);
			Data.School school = data.schoolOf(sc);
			if (sc == null || (sid != null && (school == null || !sid.equals(school.id)))) {
				continue;
			}
			for (Data.Student s : data.students) {
				if (!cid.equals(s.classId)) {
					continue;
				}
				for (Data.Parent p : data.parents) {
					if (p.studentIds.contains(s.id)) {
						all.add(parent(p, s));
					}
				}
			}
		}
		MciContactOfParent result = new MciContactOfParent();
		result.setLastGetTime(now());
		result.setTotal(all.size());
		result.setData(page(all, c));
		return result;
	}

	private ParentViewModel parent(Data.Parent p, Data.Student s) {
		ParentViewModel m = new ParentViewModel();
		m.setFUID(p.id);
		m.setFCID(s.classId);
		m.setFContactPhone(p.phone);
		m.setFRelation(p.relation >= 0 && p.relation < RELATIONS.length ? RELATIONS[p.relation] : RELATIONS[0]);
		m.setFStudentName(s.name);
		m.setFCloVoipAcc(p.id);
		m.setFCareer(p.career);
		m.setFHobby(p.hobby);
		m.setFSDID(s.id);
		m.setFStudentId(extra.studentNumbers.containsKey(s.id) ? extra.studentNumbers.get(s.id) : s.id);
		m.setFIsVIP(p.vip);
		ParentExtra x = extra.parents.get(p.id);
		if (x != null) {
			m.setFSign(x.sign);
			m.setFSex(x.sex);
			m.setFShortPhone(x.shortPhone);
			m.setFShortPhoneMark(x.shortPhoneMark);
		}
		return m;
	}
}
