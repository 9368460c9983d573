// Stand-in for the app backend's news and topic actions (Information/* and Topic/*): tags, news lists and
// details, collections, comments and replies, the user's own news/topics/comments, and publishing topics.
package backend;

import static backend.ApiServer.error;
import static backend.ApiServer.isEmpty;
import static backend.ApiServer.format;
import static backend.ApiServer.parse;
import static backend.ApiServer.TIME;
import static backend.ApiServer.CURSOR;

import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.InfoDetails;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.InfoImage;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MciMcMediaRemark;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MciMcMediaRemarkBase;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfInfoComments;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfMyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TagInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TopInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TopicComment;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.ResultOfTopicList;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfoDetails;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资讯与话题。资讯（学校资讯无班级，班级资讯有班级）来自 stubs/data/news.json（与 seed.json 同目录），话题由用户发布。
 * 两者同在一个条目表里：评论（Information/GetInfoRemarks、PostInfoRemark）、状态（Information/ModifyStatus）对两者都用。
 * 只列出发布状态（1）的条目；草稿、暂停的只在发布人自己的列表里；删除（3）的条目连同评论一并去掉。
 * 仅楼主可见的评论（FIsOwnerVisible）只给发布人和评论人看。图片为 file:// 地址：种子图片在 news.json 旁边，
 * 发布话题时上传的图片（Base64 的 JPEG）写到临时目录。
 */
class NewsActions {
	/** 资讯或话题 */
	static class Item {
		String id;
		boolean topic;
		String schoolId;
		/** 班级资讯、话题的班级；学校资讯为空 */
		String classId;
		String tagId;
		String title;
		String content;
		/** 资讯来源 */
		String form;
		String pubUid;
		String pubTime;
		/** 0 草稿，1 发布，2 暂停 */
		int state;
		/** 置顶（资讯轮播） */
		boolean top;
		/** 话题公开范围：0 公开，1 仅本班 */
		int publicType;
		/** 图片：种子里为相对 news.json 的路径，载入后为 file:// 地址 */
		List<String> images = new ArrayList<String>();
		transient long time;
		transient Set<String> collectors = new HashSet<String>();
	}

	static class Tag {
		String id;
		/** 学校ID（学校资讯标签）或班级ID（班级资讯标签） */
		String ownerId;
		String name;
	}

	/** 一条评论；replyId 为所回复评论所在的顶层评论 */
	static class Remark {
		String id;
		String itemId;
		String uid;
		String replyId;
		String content;
		boolean ownerOnly;
		long time;
		int order;
	}

	static class Seed {
		List<Tag> tags = new ArrayList<Tag>();
		List<Item> items = new ArrayList<Item>();
	}


	private final ApiServer server;
	private final Data data;
	private final List<Tag> tags;
	private final List<Item> items;
	private final List<Remark> remarks = new ArrayList<Remark>();
	private final Path uploads;
	private long lastTime;
	private int nextId = 1;

	NewsActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		Path file = Paths.get(System.getProperty("backend.seed", "stubs/data/seed.json")).resolveSibling("news.json");
		try {
			Seed seed = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Seed.class);
			this.tags = seed.tags;
			this.items = seed.items;
			this.uploads = Files.createTempDirectory("news-images");
		} catch (IOException e) {
			throw new RuntimeException("news.json 读取失败: " + e.getMessage(), e);
		}
		for (Item it : items) {
			it.time = parse(it.pubTime, 0);
			it.collectors = new HashSet<String>();
			List<String> urls = new ArrayList<String>();
			for (String image : it.images) {
				urls.add(file.resolveSibling(image).toAbsolutePath().toUri().toString());
			}
			it.images = urls;
		}
	}

	void register() {
		server.action("Information/GetTags", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getTags(c); } });
		server.action("Information/GetInfoTopList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getInfoTopList(c); } });
		server.action("Information/GetInfoList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getInfoList(c); } });
		server.action("Information/GetInfoDetails", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return details(c, false); } });
		server.action("Information/CollectionInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return collect(c, false); } });
		server.action("Information/ModifyStatus", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return modifyStatus(c); } });
		server.action("Information/GetInfoRemarks", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getInfoRemarks(c); } });
		server.action("Information/PostInfoRemark", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return postInfoRemark(c); } });
		server.action("Information/GetMySchoolInfoList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getMySchoolInfoList(c); } });
		server.action("Information/GetMyCommentList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return myComments(c, false); } });
		server.action("Topic/GetClassTopicList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getClassTopicList(c); } });
		server.action("Topic/GetGradeTopicList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getGradeTopicList(c); } });
		server.action("Topic/GetTopicInfo", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return details(c, true); } });
		server.action("Topic/CollectionTopic", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return collect(c, true); } });
		server.action("Topic/AddTopic", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return addTopic(c); } });
		server.action("Topic/GetMySchoolTopicList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getMySchoolTopicList(c); } });
		server.action("Topic/GetMyTopicCommentList", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return myComments(c, true); } });
	}

	/** 新条目、新评论的时间：各不相同且递增 */
	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	/** 参数里的 ID 列表：JSON 数组或逗号分隔的字符串 */
	private static List<String> ids(ApiServer.Call c, String name) {
		List<String> list = new ArrayList<String>();
		JsonElement e = c.params.get(name);
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (!x.isJsonNull() && !isEmpty(x.getAsString())) {
					list.add(x.getAsString().trim());
				}
			}
		} else if (!isEmpty(c.str(name))) {
			for (String s : c.str(name).split(",")) {
				if (!isEmpty(s)) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	private Item item(String id) {
		for (Item it : items) {
			if (it.id.equals(id)) {
				return it;
			}
		}
		return null;
	}

	/** 用户能看的条目：发布的，或自己发的 */
	private Item visibleItem(ApiServer.Call c, String id, boolean topic) {
		Item it = item(id);
		if (it == null || it.topic != topic || it.state != 1 && !it.pubUid.equals(c.user.id)) {
			throw error(topic ? "该话题不存在或已删除" : "该资讯不存在或已删除");
		}
		return it;
	}

	private static final Comparator<Item> NEWEST = new Comparator<Item>() {
		public int compare(Item a, Item b) {
			return Long.compare(b.time, a.time);
		}
	};

	/** 按时间游标取一页（新的在前）：只取早于 before 的，LastGetTime 为本页最后一条的游标（空页时原样返回） */
	private ResultOfInfo infoPage(List<Item> list, String lastGetTime, int rows) {
		Collections.sort(list, NEWEST);
		long before = parse(lastGetTime, Long.MAX_VALUE);
		List<Info> page = new ArrayList<Info>();
		long last = before;
		for (Item it : list) {
			if (it.time < before && page.size() < rows) {
				page.add(info(it));
				last = it.time;
			}
		}
		ResultOfInfo r = new ResultOfInfo();
		r.setTotal(list.size());
		r.setData(page);
		r.setLastGetTime(last == Long.MAX_VALUE ? null : format(last, CURSOR));
		return r;
	}

	private Info info(Item it) {
		Info i = new Info();
		i.setFIID(it.id);
		i.setFTitle(it.title);
		i.setFTitleImg(it.images.isEmpty() ? null : it.images.get(0));
		i.setFPubTime(format(it.time, TIME));
		i.setFState(it.state);
		i.setFForm(it.form);
		i.setFCommentCount(remarksOf(it, null).size());
		Tag tag = tag(it.tagId);
		i.setFTagName(tag == null ? null : tag.name);
		return i;
	}

	private Tag tag(String id) {
		for (Tag t : tags) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** 资讯标签：fiids（学校资讯为学校ID，班级资讯为班级ID）、type */
	Object getTags(ApiServer.Call c) {
		List<String> owners = ids(c, "fiids");
		List<TagInfo> list = new ArrayList<TagInfo>();
		for (Tag t : tags) {
			if (owners.contains(t.ownerId)) {
				TagInfo info = new TagInfo();
				info.setFTID(t.id);
				info.setFName(t.name);
				list.add(info);
			}
		}
		return list;
	}

	/** 资讯在所请求的范围里：有 classIds 时为这些班级的资讯，否则为 schoolId 的学校资讯 */
	private static boolean inScope(Item it, String schoolId, List<String> classIds) {
		if (it.topic || it.state != 1) {
			return false;
		}
		return classIds.isEmpty() ? it.classId == null && it.schoolId.equals(schoolId) : classIds.contains(it.classId);
	}

	/** 置顶资讯（轮播）：schoolId、classIds */
	Object getInfoTopList(ApiServer.Call c) {
		List<String> classIds = ids(c, "classIds");
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) {
			if (it.top && inScope(it, c.str("schoolId"), classIds)) {
				list.add(it);
			}
		}
		Collections.sort(list, NEWEST);
		List<TopInfo> tops = new ArrayList<TopInfo>();
		for (Item it : list) {
			TopInfo t = new TopInfo();
			t.setFIID(it.id);
			t.setFTitle(it.title);
			t.setFTitleImg(it.images.isEmpty() ? null : it.images.get(0));
			tops.add(t);
		}
		return tops;
	}

	/** 资讯列表：schoolId、classIds、tagId（空为全部）、rows、lastGetTime、type（0 刷新，1 更多） */
	Object getInfoList(ApiServer.Call c) {
		List<String> classIds = ids(c, "classIds");
		String tagId = c.str("tagId");
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) {
			if (inScope(it, c.str("schoolId"), classIds) && (isEmpty(tagId) || tagId.equals(it.tagId))) {
				list.add(it);
			}
		}
		return infoPage(list, c.str("lastGetTime"), c.num("rows", 10));
	}

	/** 用户能看的评论；parentId 为空时取顶层评论，否则取它的回复 */
	private List<Remark> remarksOf(Item it, Data.Account user) {
		List<Remark> list = new ArrayList<Remark>();
		for (Remark r : remarks) {
			if (r.itemId.equals(it.id) && (!r.ownerOnly || user == null || user.id.equals(r.uid) || user.id.equals(it.pubUid))) {
				list.add(r);
			}
		}
		return list;
	}

	private String name(String uid) {
		Data.Account a = data.account(uid);
		return a == null ? null : a.name;
	}

	/** 详情：资讯 id 或话题 id、lastGetTime（上次看的时间，之后别人的评论算新评论） */
	Object details(ApiServer.Call c, boolean topic) {
		Item it = visibleItem(c, c.str("id"), topic);
		TopicInfoDetails d = new TopicInfoDetails();
		d.setFIID(it.id);
		d.setFTitle(it.title);
		d.setFContent(it.content);
		Data.School school = data.school(it.schoolId);
		d.setFSchoolName(school == null ? null : school.name);
		Data.SchoolClass sc = data.schoolClass(it.classId);
		d.setFClassName(sc == null ? null : data.fullClassName(sc));
		d.setFUName(name(it.pubUid));
		d.setFPubUID(it.pubUid);
		d.setFPubTime(format(it.time, TIME));
		d.setFState(it.state);
		d.setFPublicType(it.publicType);
		d.setFIsCollection(it.collectors.contains(c.user.id));
		d.setFCollectionCount(it.collectors.size());
		List<InfoImage> images = new ArrayList<InfoImage>();
		for (int i = 0; i < it.images.size(); i++) {
			InfoImage image = new InfoImage();
			image.setFIMID(it.id + "-" + (i + 1));
			image.setFImgUrl(it.images.get(i));
			image.setFIsTitleImg(i == 0);
			images.add(image);
		}
		d.setFImages(images);
		List<Remark> rs = remarksOf(it, c.user);
		d.setFCommentCount(rs.size());
		long seen = parse(c.str("lastGetTime"), Long.MAX_VALUE);
		List<TopicComment> latest = new ArrayList<TopicComment>();
		boolean fresh = false;
		for (int i = rs.size() - 1; i >= 0; i--) {
			Remark r = rs.get(i);
			fresh |= r.time > seen && !r.uid.equals(c.user.id);
			if (latest.size() < 3) {
				latest.add(comment(r));
			}
		}
		d.setFComments(latest);
		d.setFHasNewComment(fresh);
		if (topic) {
			return d;
		}
		InfoDetails info = new InfoDetails();
		info.setFIID(d.getFIID());
		info.setFTitle(d.getFTitle());
		info.setFContent(d.getFContent());
		info.setFSchoolName(d.getFSchoolName());
		info.setFClassName(d.getFClassName());
		info.setFUName(d.getFUName());
		info.setFPubUID(d.getFPubUID());
		info.setFPubTime(d.getFPubTime());
		info.setFState(d.getFState());
		info.setFIsCollection(d.isFIsCollection());
		info.setFCollectionCount(d.getFCollectionCount());
		info.setFImages(d.getFImages());
		info.setFCommentCount(d.getFCommentCount());
		info.setFComments(d.getFComments());
		info.setFHasNewComment(d.isFHasNewComment());
		return info;
	}

	private TopicComment comment(Remark r) {
		TopicComment tc = new TopicComment();
		tc.setFUID(r.uid);
		tc.setFUName(name(r.uid));
		tc.setFCommentContent(r.content);
		tc.setFCommentTime(format(r.time, TIME));
		return tc;
	}

	/** 收藏：id、type（当前是否已收藏：1 取消收藏，0 收藏） */
	Object collect(ApiServer.Call c, boolean topic) {
		Item it = visibleItem(c, c.str("id"), topic);
		if (c.num("type", 0) == 1) {
			it.collectors.remove(c.user.id);
		} else {
			it.collectors.add(c.user.id);
		}
		return null;
	}

	/** 修改状态：FIID、FState（1 发布，2 暂停，3 删除）。只有发布人可以改 */
	Object modifyStatus(ApiServer.Call c) {
		Item it = item(c.str("FIID"));
		if (it == null) {
			throw error("该信息不存在或已删除");
		}
		if (!it.pubUid.equals(c.user.id)) {
			throw error("只有发布人可以修改");
		}
		int state = c.num("FState", -1);
		if (state == 3) {
			items.remove(it);
			for (Remark r : remarksOf(it, null)) {
				remarks.remove(r);
			}
		} else if (state == 1 || state == 2) {
			it.state = state;
		} else {
			throw error("状态不正确");
		}
		return null;
	}

	/** 评论列表：id、rows、lastGetTime。顶层评论新的在前，各带回复（早的在前） */
	Object getInfoRemarks(ApiServer.Call c) {
		Item it = item(c.str("id"));
		if (it == null) {
			throw error("该信息不存在或已删除");
		}
		List<Remark> all = remarksOf(it, c.user);
		long before = parse(c.str("lastGetTime"), Long.MAX_VALUE);
		int rows = c.num("rows", 20);
		List<MciMcMediaRemark> page = new ArrayList<MciMcMediaRemark>();
		int total = 0;
		long last = before;
		for (int i = all.size() - 1; i >= 0; i--) {
			Remark r = all.get(i);
			if (r.replyId != null) {
				continue;
			}
			total++;
			if (r.time < before && page.size() < rows) {
				MciMcMediaRemark m = new MciMcMediaRemark();
				fill(m, r);
				List<MciMcMediaRemarkBase> replies = new ArrayList<MciMcMediaRemarkBase>();
				for (Remark x : all) {
					if (r.id.equals(x.replyId)) {
						MciMcMediaRemarkBase b = new MciMcMediaRemarkBase();
						fill(b, x);
						replies.add(b);
					}
				}
				m.setLReplyRemarks(replies);
				page.add(m);
				last = r.time;
			}
		}
		ResultOfInfoComments result = new ResultOfInfoComments();
		result.setTotal(total);
		result.setData(page);
		result.setLastGetTime(last == Long.MAX_VALUE ? null : format(last, CURSOR));
		return result;
	}

	private void fill(MciMcMediaRemarkBase b, Remark r) {
		b.setFIRID(r.id);
		b.setFRemark(r.content);
		b.setFTime(format(r.time, TIME));
		b.setFUID(r.uid);
		b.setFUserName(name(r.uid));
		b.setFOrder(r.order);
	}

	/** 发表评论：FIID、FReplyId（回复的评论，可空）、FContent（限 200 字）、FIsOwnerVisible（仅楼主可见） */
	Object postInfoRemark(ApiServer.Call c) {
		Item it = item(c.str("FIID"));
		if (it == null || it.state != 1 && !it.pubUid.equals(c.user.id)) {
			throw error("该信息不存在或已删除");
		}
		String content = c.str("FContent");
		if (isEmpty(content)) {
			throw error("内容不能为空！");
		}
		if (content.length() > 200) {
			throw error("限200字以内！");
		}
		Remark r = new Remark();
		if (!isEmpty(c.str("FReplyId"))) {
			Remark target = null;
			for (Remark x : remarks) {
				if (x.id.equals(c.str("FReplyId")) && x.itemId.equals(it.id)) {
					target = x;
				}
			}
			if (target == null) {
				throw error("所回复的评论不存在或已删除");
			}
			r.replyId = target.replyId == null ? target.id : target.replyId;
		}
		r.id = "RM" + String.format("%04d", nextId++);
		r.itemId = it.id;
		r.uid = c.user.id;
		r.content = content;
		r.ownerOnly = "true".equalsIgnoreCase(c.str("FIsOwnerVisible"));
		r.time = now();
		r.order = remarksOf(it, null).size() + 1;
		remarks.add(r);
		return r.id;
	}

	/** 我的资讯：myType（0 收藏的，1 自己发的，各状态都列出）、rows、lastGetTime、type */
	Object getMySchoolInfoList(ApiServer.Call c) {
		int myType = c.num("myType", 0);
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) {
			if (!it.topic && (myType == 1 ? it.pubUid.equals(c.user.id) : it.state == 1 && it.collectors.contains(c.user.id))) {
				list.add(it);
			}
		}
		return infoPage(list, c.str("lastGetTime"), c.num("rows", 15));
	}

	/**
	 * 我的评论（资讯的，或 topic 时话题的），新的在前。资讯按 lastGetTime 游标翻页，话题按 page 翻页。
	 */
	Object myComments(ApiServer.Call c, boolean topic) {
		List<Remark> mine = new ArrayList<Remark>();
		for (int i = remarks.size() - 1; i >= 0; i--) {
			Remark r = remarks.get(i);
			Item it = item(r.itemId);
			if (r.uid.equals(c.user.id) && it != null && it.topic == topic) {
				mine.add(r);
			}
		}
		int rows = c.num("rows", 15);
		long before = topic ? Long.MAX_VALUE : parse(c.str("lastGetTime"), Long.MAX_VALUE);
		int skip = topic ? (Math.max(c.num("page", 1), 1) - 1) * rows : 0;
		List<MyComment> page = new ArrayList<MyComment>();
		long last = before;
		for (Remark r : mine) {
			if (r.time < before && skip-- <= 0 && page.size() < rows) {
				MyComment m = new MyComment();
				m.setFIID(r.itemId);
				m.setFTitle(item(r.itemId).title);
				m.setFCommentContent(r.content);
				m.setFCommentTime(format(r.time, TIME));
				page.add(m);
				last = r.time;
			}
		}
		ResultOfMyComment result = new ResultOfMyComment();
		result.setTotal(mine.size());
		result.setData(page);
		result.setLastGetTime(last == Long.MAX_VALUE ? null : format(last, CURSOR));
		return result;
	}

	/** 话题按 page、rows 取一页；listType 1 为最热（评论多的在前），否则最新 */
	private ResultOfTopicList topicPage(ApiServer.Call c, List<Item> list, boolean hot) {
		Collections.sort(list, NEWEST);
		if (hot) {
			final ApiServer.Call call = c;
			Collections.sort(list, new Comparator<Item>() {
				public int compare(Item a, Item b) {
					return Integer.compare(remarksOf(b, call.user).size(), remarksOf(a, call.user).size());
				}
			});
		}
		int rows = Math.max(c.num("rows", 15), 1);
		int from = (Math.max(c.num("page", 1), 1) - 1) * rows;
		List<TopicInfo> page = new ArrayList<TopicInfo>();
		for (int i = from; i < list.size() && i < from + rows; i++) {
			Item it = list.get(i);
			TopicInfo t = new TopicInfo();
			t.setFIID(it.id);
			t.setFTitle(it.title);
			t.setFTitleImg(it.images.isEmpty() ? null : it.images.get(0));
			t.setFState(it.state);
			t.setFPubTime(format(it.time, TIME));
			List<Remark> rs = remarksOf(it, c.user);
			t.setFCommentCount(rs.size());
			t.setFNewComment(rs.isEmpty() ? null : comment(rs.get(rs.size() - 1)));
			page.add(t);
		}
		ResultOfTopicList r = new ResultOfTopicList();
		r.setTotal(list.size());
		r.setData(page);
		r.setLastGetTime(list.isEmpty() ? null : format(list.get(0).time, TIME));
		return r;
	}

	/** 班级话题：classIds、listType、page、rows */
	Object getClassTopicList(ApiServer.Call c) {
		List<String> classIds = ids(c, "classIds");
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) {
			if (it.topic && it.state == 1 && classIds.contains(it.classId)) {
				list.add(it);
			}
		}
		return topicPage(c, list, c.num("listType", 0) == 1);
	}

	/** 年级（同学圈）话题：schoolId、gradeId（空为全校）、listType、page、rows；只有公开的话题 */
	Object getGradeTopicList(ApiServer.Call c) {
		String gradeId = c.str("gradeId");
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) {
			Data.SchoolClass sc = data.schoolClass(it.classId);
			if (it.topic && it.state == 1 && it.publicType == 0 && it.schoolId.equals(c.str("schoolId"))
					&& (isEmpty(gradeId) || sc != null && gradeId.equals(sc.gradeId))) {
				list.add(it);
			}
		}
		return topicPage(c, list, c.num("listType", 0) == 1);
	}

	/** 发布话题：FSchoolId、FClassId、FPublicType（0 公开，1 本班）、FTitle（限 50 字）、FContent、FImages（Base64 的 JPEG） */
	Object addTopic(ApiServer.Call c) {
		Data.SchoolClass sc = data.schoolClass(c.str("FClassId"));
		if (sc == null) {
			throw error("请选择班级");
		}
		String title = c.str("FTitle") == null ? "" : c.str("FTitle").trim();
		if (title.length() == 0 || title.length() > 50) {
			throw error("请输入正确的标题");
		}
		if (isEmpty(c.str("FContent"))) {
			throw error("请输入内容");
		}
		Item it = new Item();
		it.id = "TP" + String.format("%04d", nextId++);
		it.topic = true;
		Data.School school = data.schoolOf(sc);
		it.schoolId = school == null ? c.str("FSchoolId") : school.id;
		it.classId = sc.id;
		it.publicType = c.num("FPublicType", 0);
		it.title = title;
		it.content = c.str("FContent");
		it.pubUid = c.user.id;
		it.state = 1;
		it.time = now();
		List<String> images = ids(c, "FImages");
		for (int i = 0; i < images.size(); i++) {
			try {
				File f = uploads.resolve(it.id + "-" + (i + 1) + ".jpg").toFile();
				Files.write(f.toPath(), Base64.getMimeDecoder().decode(images.get(i)));
				it.images.add(f.toPath().toUri().toString());
			} catch (IOException | IllegalArgumentException e) {
				throw error("图片上传失败");
			}
		}
		items.add(it);
		return it.id;
	}

	/** 我的话题：myType（1 自己发的，0 收藏的）、page、rows */
	Object getMySchoolTopicList(ApiServer.Call c) {
		boolean own = c.num("myType", 1) == 1;
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) {
			if (it.topic && (own ? it.pubUid.equals(c.user.id) : it.state == 1 && it.collectors.contains(c.user.id))) {
				list.add(it);
			}
		}
		return topicPage(c, list, false);
	}
}
