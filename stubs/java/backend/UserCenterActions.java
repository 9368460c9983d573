// Stand-in for the app backend's System/* user-centre actions (profile fields, head picture, rebinding
// the phone, feedback): handlers of backend.ApiServer.
package backend;

import static backend.ApiServer.error;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Extend.User.LocalBean.FeedbackListModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.FeedbackUser;
import com.android.SYEvlaTix.Extend.User.LocalBean.ResultOfFeedbackList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心的接口：修改资料、上传头像、重新绑定手机、用户反馈、积分。每个接口一个方法。
 * 反馈只存在内存里；头像存为服务端文件（系统属性 backend.files，默认 target/backend-files），返回它的 file:// 地址。
 */
class UserCenterActions {
	private final ApiServer server;
	private final Data data;
	/** 所有用户的反馈，按提交先后 */
	private final List<Feedback> feedbacks = new ArrayList<Feedback>();
	private int heads = 0;
	/** 各类积分每天第一次所得：type 3 分享 */
	private static final Map<Integer, Integer> SCORES = Collections.singletonMap(3, 5);
	/** 每个用户的积分 */
	private final Map<String, Integer> points = new HashMap<String, Integer>();
	/** 用户ID/type → 最后一次得分的日子 yyyy-MM-dd */
	private final Map<String, String> scored = new HashMap<String, String>();

	private static class Feedback {
		String id;
		String userId;
		int type;
		String content;
		String time;
		/**
		 * Nothing here ever sets a reply, so each feedback shows an empty reply in
		 * GetFeedbackList, unlike the real service, where replies can be added.
		 */
		String reply = "";
	}

	UserCenterActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
	}

	void register() {
		server.action("System/PostUserInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postUserInfo(c); } });
		server.action("System/PostUserHead", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postUserHead(c); } });
		server.action("System/PostUserBindPhone", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postUserBindPhone(c); } });
		server.action("System/GetFeedbackCount", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return mine(c.user).size(); } });
		server.action("System/PostFeedback", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postFeedback(c); } });
		server.action("System/GetFeedbackList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getFeedbackList(c); } });
		server.action("System/AddScore", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return addScore(c); } });
	}

	/** 加积分：type（见 SCORES），每类每天只算一次；ErrorMessage 答这次加的分（当天再来为 0） */
	Object addScore(ApiServer.Call c) {
		int type = c.num("type", 0);
		Integer score = SCORES.get(type);
		if (score == null) {
			throw error("积分类型不正确");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(scored.put(c.user.id + "/" + type, today))) {
			score = 0;
		}
		points.merge(c.user.id, score, Integer::sum);
		MciResult r = new MciResult();
		r.setErrorMessage(String.valueOf(score));
		return r;
	}

	/** 修改一项资料：type（3性别 5与孩子关系 6学校 7单位 8职业 9爱好 10签名）、value */
	Object postUserInfo(ApiServer.Call c) {
		String value = c.str("value");
		if (value == null || value.trim().length() == 0) {
			throw error("请输入正确的信息");
		}
		Data.Account a = c.user;
		switch (c.num("type", 0)) {
			case 3:
				int sex = c.num("value", -1);
				if (sex < 0 || sex > 2) {
					throw error("性别不正确");
				}
				a.sex = sex;
				break;
			case 5:
				int relation = c.num("value", -1);
				if (!(a instanceof Data.Parent) || relation < 0 || relation > 4) {
					throw error("关系不正确");
				}
				((Data.Parent) a).relation = relation;
				break;
			case 6:
				Data.School school = data.school(value);
				if (school == null) {
					throw error("学校不存在");
				}
				a.company = school.name;
				break;
			case 7:
				a.company = value;
				break;
			case 8:
				a.career = value;
				break;
			case 9:
				a.hobby = value;
				break;
			case 10:
				a.sign = value;
				break;
			default:
				throw error("不支持的资料类型");
		}
		return null;
	}

	/** 上传头像：data 为图片的 Base64；返回头像地址 */
	Object postUserHead(ApiServer.Call c) {
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(c.str("data") == null ? "" : c.str("data"));
		} catch (IllegalArgumentException e) {
			throw error("图片格式不正确");
		}
		if (image.length == 0) {
			throw error("请选择图片");
		}
		File file = new File(System.getProperty("backend.files", "target/backend-files"), "head-" + c.user.id + "-" + (++heads) + ".png").getAbsoluteFile();
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), image);
		} catch (IOException e) {
			throw new ApiServer.Failure(500, "头像保存失败");
		}
		c.user.headImg = "file://" + file.getPath();
		return c.user.headImg;
	}

	/** 重新绑定手机号：mobiCode、verifyCode（SendVerifyCode FType 4 发出的验证码） */
	Object postUserBindPhone(ApiServer.Call c) {
		String phone = c.str("mobiCode");
		if (phone == null || !phone.trim().matches("1\\d{10}")) {
			throw error("手机号码不正确");
		}
		phone = phone.trim();
		if (data.accountByPhone(phone) != null) {
			throw error("该手机号已注册");
		}
		String sent = data.verifyCodes.get(phone);
		String code = c.str("verifyCode");
		if (sent == null || !sent.equals(code == null ? null : code.trim())) {
			throw error("验证码错误");
		}
		c.user.phone = phone;
		data.verifyCodes.remove(phone);
		return null;
	}

	/** 提交反馈：FTypeCode、FContent */
	Object postFeedback(ApiServer.Call c) {
		String content = c.str("FContent");
		if (content == null || content.trim().length() == 0) {
			throw error("请提出有效的问题或建议");
		}
		Feedback f = new Feedback();
		f.id = "F" + (feedbacks.size() + 1);
		f.userId = c.user.id;
		f.type = c.num("FTypeCode", 3);
		f.content = content;
		f.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		feedbacks.add(f);
		return null;
	}

	/** 用户自己的反馈，新的在前，分页：page（从1起）、rows */
	Object getFeedbackList(ApiServer.Call c) {
		List<Feedback> mine = mine(c.user);
		int rows = Math.max(1, c.num("rows", 15));
		int from = Math.max(0, (c.num("page", 1) - 1) * rows);
		List<FeedbackListModel> page = new ArrayList<FeedbackListModel>();
		for (int i = from; i < mine.size() && i < from + rows; i++) {
			Feedback f = mine.get(i);
			FeedbackUser u = new FeedbackUser();
			u.setFUID(c.user.id);
			u.setFUserName(c.user.name == null ? c.user.phone : c.user.name);
			u.setFHeadURL(c.user.headImg);
			FeedbackListModel m = new FeedbackListModel();
			m.setId(f.id);
			m.setFeedbackUser(u);
			m.setFContent(f.content);
			m.setFTime(f.time);
			m.setFReplyContent(f.reply);
			page.add(m);
		}
		ResultOfFeedbackList result = new ResultOfFeedbackList();
		result.setTotal(mine.size());
		result.setData(page);
		return result;
	}

	private List<Feedback> mine(Data.Account user) {
		List<Feedback> list = new ArrayList<Feedback>();
		for (Feedback f : feedbacks) {
			if (f.userId.equals(user.id)) {
				list.add(0, f);
			}
		}
		return list;
	}
}
