// Stand-in for the app's backend database (http://api.edu-app.example/api/): the in-memory data of
// backend.ApiServer, read from the seed file (stubs/data/seed.json) at start.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端内存数据：学校、年级、班级、科目、老师、家长、学生、学校管理员。字段名即 seed.json 的键名。
 */
public class Data {

	public static class School {
		public String id;
		public String name;
		public String area;
	}

	public static class Grade {
		public String id;
		public String schoolId;
		public String name;
		public int order;
	}

	public static class SchoolClass {
		public String id;
		public String gradeId;
		public String name;
	}

	public static class Subject {
		public String id;
		public String name;
	}

	/** 登录账号：手机号即登录名 */
	public static class Account {
		public String id;
		public String phone;
		public String password;
		public String name;
		public boolean vip;
		public String career;
		public String hobby;
		/** 个人中心资料：性别（0保密 1男 2女）、单位（老师为学校名）、签名、头像地址 */
		public int sex;
		public String company;
		public String sign;
		public String headImg;
		/** 个推 ClientId，UpdatePushUser 时记录，Logout 时清除 */
		public String pushClientId;
	}

	public static class Teacher extends Account {
		public String schoolId;
		public List<String> classIds = new ArrayList<String>();
		/** 班主任所带班级，可为空 */
		public String headClassId;
		public List<String> subjectIds = new ArrayList<String>();
		public boolean admin;
		/** 可发布通告 */
		public boolean canSend;
		/** TeacherIdentityInfo.FType：2 可发布作业，1 门卫 */
		public int teacherType;
	}

	public static class Parent extends Account {
		/** 绑定的孩子，第一个为默认孩子 */
		public List<String> studentIds = new ArrayList<String>();
		/** 与孩子关系：0亲属 1爸爸 2妈妈 3爷爷 4奶奶 */
		public int relation;
		/** 用户点过“猜错了”/提交过绑定状态 */
		public boolean bindRequested;
		/** 用户说猜错了的学生，不再猜给他 */
		public List<String> declinedStudentIds = new ArrayList<String>();
	}

	/** 学校管理员（应用里的 FType 3，AgentIdentity）：管理若干学校，在应用里选定其一 */
	public static class Agent extends Account {
		public List<String> schoolIds = new ArrayList<String>();
	}

	public static class Student {
		public String id;
		public String name;
		public String classId;
		/** 学校登记的监护人手机号，用于“猜测学生” */
		public String guardianPhone;
	}

	public static class Version {
		public int versionNo;
		public String versionName;
		public String updateLog;
	}

	public List<School> schools = new ArrayList<School>();
	public List<Grade> grades = new ArrayList<Grade>();
	public List<SchoolClass> classes = new ArrayList<SchoolClass>();
	public List<Subject> subjects = new ArrayList<Subject>();
	public List<Teacher> teachers = new ArrayList<Teacher>();
	public List<Parent> parents = new ArrayList<Parent>();
	public List<Student> students = new ArrayList<Student>();
	public List<Agent> agents = new ArrayList<Agent>();
	public Version version = new Version();

	/** 手机号 -> 最近发送的短信验证码 */
	public transient Map<String, String> verifyCodes = new HashMap<String, String>();
	private transient int nextId = 1;

	public static Data load(String path) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		Data data = new Gson().fromJson(json, Data.class);
		data.verifyCodes = new HashMap<String, String>();
		data.nextId = 1;
		return data;
	}

	public synchronized String newId(String prefix) {
		String id;
		do {
			id = prefix + String.format("%04d", nextId++);
		} while (account(id) != null || student(id) != null);
		return id;
	}

	public Account account(String id) {
		if (id == null) {
			return null;
		}
		for (Teacher t : teachers) {
			if (id.equals(t.id)) {
				return t;
			}
		}
		for (Parent p : parents) {
			if (id.equals(p.id)) {
				return p;
			}
		}
		for (Agent g : agents) {
			if (id.equals(g.id)) {
				return g;
			}
		}
		return null;
	}

	/** 按登录名（手机号）查账号 */
	public Account accountByPhone(String phone) {
		if (phone == null) {
			return null;
		}
		for (Teacher t : teachers) {
			if (phone.equals(t.phone)) {
				return t;
			}
		}
		for (Parent p : parents) {
			if (phone.equals(p.phone)) {
				return p;
			}
		}
		for (Agent g : agents) {
			if (phone.equals(g.phone)) {
				return g;
			}
		}
		return null;
	}

	public School school(String id) {
		for (School s : schools) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	public Grade grade(String id) {
		for (Grade g : grades) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	public SchoolClass schoolClass(String id) {
		for (SchoolClass c : classes) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Student student(String id) {
		for (Student s : students) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** 班级的年级 */
	public Grade gradeOf(SchoolClass c) {
		return c == null ? null : grade(c.gradeId);
	}

	/** 班级所在学校 */
	public School schoolOf(SchoolClass c) {
		Grade g = gradeOf(c);
		return g == null ? null : school(g.schoolId);
	}

	/** 年级名+班级名，如“一年级1班” */
	public String fullClassName(SchoolClass c) {
		if (c == null) {
			return null;
		}
		Grade g = gradeOf(c);
		return (g == null ? "" : g.name) + c.name;
	}
}
