// Stand-in for the app backend's System/* account actions (login, register, verify codes, passwords,
// schools, binding a parent to a student, version, push user): the handlers of backend.ApiServer.
package backend;

import static backend.ApiServer.error;
import static backend.ApiServer.isEmpty;

import com.android.SYEvlaTix.Extend.User.LocalBean.AgentIdentityModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.GuessStudentInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfSchoolViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ParentIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.SchoolViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.TeacherIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserClo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserCloVoip;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.VersionInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * System 模块的账号接口，每个接口一个方法。
 */
class SystemActions {
	private final ApiServer server;
	private final Data data;
	private final Random random = new Random();

	SystemActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
	}

	void register() {
		server.openAction("System/Login", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return login(c); } });
		server.openAction("System/SendVerifyCode", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return sendVerifyCode(c); } });
		server.openAction("System/Register", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return register(c); } });
		server.openAction("System/PostResetPassord", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postResetPassword(c); } });
		server.openAction("System/GetSchoolList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getSchoolList(c); } });
		server.openAction("System/GetVersion", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getVersion(c); } });
		server.action("System/GetUserIdentityInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return userInfo(c.user); } });
		server.action("System/GetGuessStudentInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getGuessStudentInfo(c); } });
		server.action("System/PostModifyPassword", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postModifyPassword(c); } });
		server.action("System/BindStudent", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return bindStudent(c); } });
		server.action("System/PostUserBindState", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postUserBindState(c); } });
		server.action("System/Logout", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return logout(c); } });
		server.action("System/UpdatePushUser", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return updatePushUser(c); } });
	}

	/** 登录：UserName（手机号）+ Password，返回 UserInfo */
	Object login(ApiServer.Call c) {
		Data.Account a = data.accountByPhone(c.str("UserName"));
		if (a == null) {
			throw error("用户不存在");
		}
		if (!a.password.equals(c.str("Password"))) {
			throw error("用户名或密码错误");
		}
		return userInfo(a);
	}

	/** 发送短信验证码：FType 1 注册、2 找回密码、4 绑定手机号 */
	Object sendVerifyCode(ApiServer.Call c) {
		String phone = c.str("FMobiCode");
		if (isEmpty(phone) || !phone.trim().matches("1\\d{10}")) {
			throw error("手机号码不正确");
		}
		phone = phone.trim();
		int type = c.num("FType", 0);
		Data.Account a = data.accountByPhone(phone);
		if (type == 2 && a == null) {
			throw error("该手机号未注册");
		}
		if ((type == 1 || type == 4) && a != null) {
			throw error("该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		data.verifyCodes.put(phone, code);
		// The code is only printed to standard output and kept in data.verifyCodes, so no SMS
		// reaches the phone, unlike the real service, which texts it; a client has to read it from
		// the backend's console.
		System.out.println("[backend] 短信: 发送验证码 " + code + " 到 " + phone);
		return null;
	}

	/** 注册家长账号：Phone、Password、VerificationCode */
	Object register(ApiServer.Call c) {
		String phone = c.str("Phone");
		String password = c.str("Password");
		if (isEmpty(phone)) {
			throw error("手机号码不正确");
		}
		phone = phone.trim();
		if (data.accountByPhone(phone) != null) {
			throw error("该手机号已注册");
		}
		checkCode(phone, c.str("VerificationCode"));
		if (isEmpty(password)) {
			throw error("请输入密码");
		}
		Data.Parent p = new Data.Parent();
		p.id = data.newId("U");
		p.phone = phone;
		p.password = password;
		data.parents.add(p);
		data.verifyCodes.remove(phone);
		UserInfo info = userInfo(p);
		// 注册后应用直接用这份资料签名后续请求，故带回用户刚设的密码
		info.setPassword(password);
		return info;
	}

	private void checkCode(String phone, String code) {
		String sent = data.verifyCodes.get(phone);
		if (sent == null || !sent.equals(code == null ? null : code.trim())) {
			throw error("验证码错误");
		}
	}

	/** 找回密码：mobiCode、password、verifyCode */
	Object postResetPassword(ApiServer.Call c) {
		String phone = c.str("mobiCode");
		Data.Account a = data.accountByPhone(phone == null ? null : phone.trim());
		if (a == null) {
			throw error("该手机号未注册");
		}
		checkCode(a.phone, c.str("verifyCode"));
		String password = c.str("password");
		if (isEmpty(password)) {
			throw error("请输入密码");
		}
		a.password = password;
		data.verifyCodes.remove(a.phone);
		return null;
	}

	/** 修改密码：oldPass、newPass */
	Object postModifyPassword(ApiServer.Call c) {
		if (!c.user.password.equals(c.str("oldPass"))) {
			throw error("原密码错误");
		}
		String newPass = c.str("newPass");
		if (isEmpty(newPass)) {
			throw error("请输入新密码");
		}
		c.user.password = newPass;
		return null;
	}

	/** 按名称关键字查学校：name */
	Object getSchoolList(ApiServer.Call c) {
		String name = c.str("name");
		List<SchoolViewModel> list = new ArrayList<SchoolViewModel>();
		for (Data.School s : data.schools) {
			if (isEmpty(name) || s.name.contains(name.trim())) {
				SchoolViewModel m = new SchoolViewModel();
				m.setFSID(s.id);
				m.setFName(s.name);
				list.add(m);
			}
		}
		PageListResultOfSchoolViewModel page = new PageListResultOfSchoolViewModel();
		page.setTotal(list.size());
		page.setData(list);
		return page;
	}

	/** 版本信息；版本号可由系统属性 backend.versionNo 另设（服务端设置，测试用） */
	Object getVersion(ApiServer.Call c) {
		VersionInfoModel v = new VersionInfoModel();
		v.setFVersionNo(Integer.getInteger("backend.versionNo", data.version.versionNo));
		v.setFVersionName(data.version.versionName);
		v.setFUpdateLog(data.version.updateLog);
		return v;
	}

	/** 按学校登记的监护人手机号猜测学生：phoneNumber，猜不到时 Content 为空 */
	Object getGuessStudentInfo(ApiServer.Call c) {
		String phone = c.str("phoneNumber");
		Data.Student s = guess(c.user, isEmpty(phone) ? c.user.phone : phone.trim());
		if (s == null) {
			return null;
		}
		Data.SchoolClass sc = data.schoolClass(s.classId);
		Data.Grade g = data.gradeOf(sc);
		Data.School school = data.schoolOf(sc);
		GuessStudentInfo info = new GuessStudentInfo();
		info.setFSDID(s.id);
		info.setFName(s.name);
		info.setFSchoolName(school == null ? null : school.name);
		info.setFGradeName(g == null ? null : g.name);
		info.setFClassName(sc == null ? null : sc.name);
		return info;
	}

	/** 登记手机号为 phone、该用户未绑定、也未说过猜错的第一个学生 */
	private Data.Student guess(Data.Account user, String phone) {
		for (Data.Student s : data.students) {
			if (phone != null && phone.equals(s.guardianPhone)) {
				if (user instanceof Data.Parent) {
					Data.Parent p = (Data.Parent) user;
					if (p.studentIds.contains(s.id) || p.declinedStudentIds.contains(s.id)) {
						continue;
					}
				}
				return s;
			}
		}
		return null;
	}

	/** 家长绑定学生：FStudentID、FParentID、FName、FRelation、FCareer、FHobby */
	Object bindStudent(ApiServer.Call c) {
		if (!(c.user instanceof Data.Parent)) {
			throw error("只有家长账号可以绑定学生");
		}
		Data.Parent p = (Data.Parent) c.user;
		String parentId = c.str("FParentID");
		if (!isEmpty(parentId) && !parentId.equals(p.id)) {
			throw error("家长信息不符");
		}
		Data.Student s = data.student(c.str("FStudentID"));
		if (s == null) {
			throw error("学生不存在");
		}
		p.studentIds.remove(s.id);
		p.studentIds.add(0, s.id);
		int relation = c.num("FRelation", -1);
		if (relation >= 0) {
			p.relation = relation;
		}
		if (!isEmpty(c.str("FName"))) {
			p.name = c.str("FName");
		}
		if (!isEmpty(c.str("FCareer"))) {
			p.career = c.str("FCareer");
		}
		if (!isEmpty(c.str("FHobby"))) {
			p.hobby = c.str("FHobby");
		}
		return null;
	}

	/** “猜错了”/无法猜出：记下用户的绑定申请，猜到的学生不再猜给他 */
	Object postUserBindState(ApiServer.Call c) {
		if (!(c.user instanceof Data.Parent)) {
			throw error("只有家长账号可以绑定学生");
		}
		Data.Parent p = (Data.Parent) c.user;
		Data.Student s = guess(p, p.phone);
		if (s != null) {
			p.declinedStudentIds.add(s.id);
		}
		p.bindRequested = true;
		return null;
	}

	/** 退出：不再向该用户推送 */
	Object logout(ApiServer.Call c) {
		c.user.pushClientId = null;
		return null;
	}

	/** 登记个推 ClientId：FUID、FSerialNo、FDeviceType、FClientId */
	Object updatePushUser(ApiServer.Call c) {
		String fuid = c.str("FUID");
		if (!isEmpty(fuid) && !fuid.equals(c.user.id)) {
			throw error("用户信息不符");
		}
		c.user.pushClientId = c.str("FClientId");
		return null;
	}

	/** 账号的 UserInfo：登录、注册、GetUserIdentityInfo 的应答 */
	UserInfo userInfo(Data.Account a) {
		UserInfo u = new UserInfo();
		u.setFUID(a.id);
		u.setFUserName(a.phone);
		u.setFPhoneNumber(a.phone);
		u.setFActivated(true);
		u.setFIsVIP(a.vip);
		u.setFCareer(a.career);
		u.setFHobby(a.hobby);
		u.setFSex(a.sex);
		u.setFCompany(a.company);
		u.setFSign(a.sign);
		u.setFHeadImg(a.headImg);
		if (a instanceof Data.Teacher) {
			Data.Teacher t = (Data.Teacher) a;
			u.setFType(2);
			u.setFBind(1);
			Data.School school = data.school(t.schoolId);
			u.setFSID(t.schoolId);
			u.setFSchoolName(school == null ? null : school.name);
			TeacherIdentityInfo ti = new TeacherIdentityInfo();
			ti.setFName(t.name);
			List<ClassInfo> classes = new ArrayList<ClassInfo>();
			for (String id : t.classIds) {
				Data.SchoolClass sc = data.schoolClass(id);
				if (sc != null) {
					ClassInfo ci = new ClassInfo();
					ci.setFCID(sc.id);
					ci.setFName(data.fullClassName(sc));
					classes.add(ci);
				}
			}
			ti.setFClasses(classes);
			Data.SchoolClass head = data.schoolClass(t.headClassId);
			if (head != null) {
				ti.setFTeacherClassID(head.id);
				ti.setFTeacherClassName(data.fullClassName(head));
			}
			ti.setFIsTeacher(head != null);
			ti.setFIsAdmin(t.admin);
			ti.setFIsSend(t.canSend);
			ti.setFType(t.teacherType);
			u.setTeacherIdentity(ti);
		} else if (a instanceof Data.Agent) {
			// 学校管理员：FType 3，所管学校在 AgentIdentity.LSchools，应用默认选第一所
			u.setFType(3);
			AgentIdentityModel ai = new AgentIdentityModel();
			ai.setFIsAdmin(true);
			List<SchoolViewModel> schools = new ArrayList<SchoolViewModel>();
			for (String id : ((Data.Agent) a).schoolIds) {
				Data.School school = data.school(id);
				if (school != null) {
					SchoolViewModel m = new SchoolViewModel();
					m.setFSID(school.id);
					m.setFName(school.name);
					schools.add(m);
				}
			}
			ai.setLSchools(schools);
			u.setAgentIdentity(ai);
		} else {
			Data.Parent p = (Data.Parent) a;
			u.setFType(1);
			Data.Student s = p.studentIds.isEmpty() ? null : data.student(p.studentIds.get(0));
			if (s == null) {
				u.setFBind(0);
			} else {
				u.setFBind(1);
				Data.SchoolClass sc = data.schoolClass(s.classId);
				Data.School school = data.schoolOf(sc);
				ParentIdentityInfo pi = new ParentIdentityInfo();
				pi.setFName(s.name);
				pi.setFSDID(s.id);
				pi.setFCID(s.classId);
				pi.setFClassName(data.fullClassName(sc));
				pi.setFGID(sc == null ? null : sc.gradeId);
				pi.setFRelation(p.relation);
				u.setParentIdentity(pi);
				u.setFSID(school == null ? null : school.id);
				u.setFSchoolName(school == null ? null : school.name);
			}
		}
		// 即时聊天账号：与通讯录的 FCloVoipAcc 相同，即用户ID
		UserCloVoip voip = new UserCloVoip();
		voip.setVoipAccount(a.id);
		UserClo clo = new UserClo();
		clo.setOVoipAccount(voip);
		u.setOUserCloAcc(clo);
		return u;
	}
}
