// Stand-in for the app backend's SchoolReport/* actions (exams, subjects, the class report for teachers, the
// child's report for parents): handlers of backend.ApiServer, computing each report from the seeded exam scores
// (stubs/data/reports.json).
package backend;

import static backend.ApiServer.error;

import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.ExamViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.KeyValueDetailViewMdoel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.PageListResultOfReportViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.ReportViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.SubjectViewModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * SchoolReport 模块的接口，每个接口一个方法。成绩单由考试成绩现算：总分、平均分、班级排名。
 */
public class ReportsActions {

	/** 一次考试：成绩为 学生ID -> 科目ID -> 分数 */
	static class Exam {
		String id;
		String name;
		String date;
		Map<String, Map<String, Double>> scores = new LinkedHashMap<String, Map<String, Double>>();
	}

	static class Seed {
		List<Exam> exams = new ArrayList<Exam>();
	}

	private static final Map<ApiServer, ReportsActions> instances = new WeakHashMap<ApiServer, ReportsActions>();

	private final ApiServer server;
	private final Data data;
	private final List<Exam> exams;

	ReportsActions(ApiServer server) {
		this.server = server;
		this.data = server.data;
		String seed = System.getProperty("backend.seed", "stubs/data/seed.json");
		try {
			String json = new String(Files.readAllBytes(Paths.get(seed).resolveSibling("reports.json")), StandardCharsets.UTF_8);
			exams = new Gson().fromJson(json, Seed.class).exams;
		} catch (IOException e) {
			throw new RuntimeException("成绩数据读取失败: " + e.getMessage(), e);
		}
		Collections.sort(exams, new Comparator<Exam>() {
			public int compare(Exam a, Exam b) {
				return b.date.compareTo(a.date);
			}
		});
		synchronized (instances) {
			instances.put(server, this);
		}
	}

	/** 某个服务实例的成绩接口（测试用它改分） */
	public static ReportsActions of(ApiServer server) {
		synchronized (instances) {
			return instances.get(server);
		}
	}

	void register() {
		server.action("SchoolReport/GetExams", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getExams(c); } });
		server.action("SchoolReport/GetSubjects", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getSubjects(c); } });
		server.action("SchoolReport/GetReportForTeacher", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getReportForTeacher(c); } });
		server.action("SchoolReport/GetReportForParent", new ApiServer.Handler() { public Object handle(ApiServer.Call c) { return getReportForParent(c); } });
	}

	/** 录入（改）一个学生某次考试某科的分数；返回原来的分数，没有时为 null */
	public Double setScore(String examId, String studentId, String subjectId, double score) {
		synchronized (server) {
			Exam exam = exam(examId);
			if (exam == null) {
				throw new IllegalArgumentException("考试不存在: " + examId);
			}
			Map<String, Double> scores = exam.scores.get(studentId);
			if (scores == null) {
				scores = new LinkedHashMap<String, Double>();
				exam.scores.put(studentId, scores);
			}
			return scores.put(subjectId, score);
		}
	}

	/** 班级的考试（班里有学生有成绩的），新的在前：classId、getTime */
	Object getExams(ApiServer.Call c) {
		Data.SchoolClass sc = teacherClass(c);
		List<ExamViewModel> list = new ArrayList<ExamViewModel>();
		for (Exam e : exams) {
			if (!classStudents(e, sc.id).isEmpty()) {
				ExamViewModel m = new ExamViewModel();
				m.setFEXID(e.id);
				m.setFName(e.name);
				list.add(m);
			}
		}
		return list;
	}

	/** 考试考过的科目：examId */
	Object getSubjects(ApiServer.Call c) {
		Exam e = examOf(c.str("examId"));
		List<SubjectViewModel> list = new ArrayList<SubjectViewModel>();
		for (Data.Subject s : subjects(e, null)) {
			SubjectViewModel m = new SubjectViewModel();
			m.setFASID(s.id);
			m.setFName(s.name);
			list.add(m);
		}
		return list;
	}

	/**
	 * 老师看班级成绩：examId、classId、subjectId。不选科目时每个学生一组（总分、班级排名，各科分数），按排名排；
	 * 选了科目时只有一组：该科的班级平均分，各学生的该科分数，高分在前。
	 */
	Object getReportForTeacher(ApiServer.Call c) {
		Exam e = examOf(c.str("examId"));
		Data.SchoolClass sc = teacherClass(c);
		List<Data.Student> students = classStudents(e, sc.id);
		List<ReportViewModel> list = new ArrayList<ReportViewModel>();
		String subjectId = c.str("subjectId");
		if (subjectId == null || subjectId.trim().length() == 0) {
			for (Data.Student s : byTotal(e, students)) {
				ReportViewModel r = new ReportViewModel();
				r.setFName(s.name);
				r.setFScore(total(e, s.id));
				r.setFRank(rank(e, students, s.id));
				List<KeyValueDetailViewMdoel> details = new ArrayList<KeyValueDetailViewMdoel>();
				for (Data.Subject k : subjects(e, null)) {
					Double score = e.scores.get(s.id).get(k.id);
					if (score != null) {
						details.add(detail(k.name, score));
					}
				}
				r.setFDetails(details);
				list.add(r);
			}
		} else {
			Data.Subject k = null;
			for (Data.Subject each : subjects(e, null)) {
				if (each.id.equals(subjectId)) {
					k = each;
				}
			}
			if (k == null) {
				throw error("该考试没有这门科目");
			}
			final Map<String, Double> scores = new LinkedHashMap<String, Double>();
			for (Data.Student s : students) {
				Double score = e.scores.get(s.id).get(k.id);
				if (score != null) {
					scores.put(s.name, score);
				}
			}
			List<String> names = new ArrayList<String>(scores.keySet());
			Collections.sort(names, new Comparator<String>() {
				public int compare(String a, String b) {
					return Double.compare(scores.get(b), scores.get(a));
				}
			});
			List<KeyValueDetailViewMdoel> details = new ArrayList<KeyValueDetailViewMdoel>();
			double sum = 0;
			for (String name : names) {
				details.add(detail(name, scores.get(name)));
				sum += scores.get(name);
			}
			if (!details.isEmpty()) {
				ReportViewModel r = new ReportViewModel();
				r.setFName(k.name);
				r.setFScore(Math.round(sum / details.size() * 10) / 10.0);
				r.setFDetails(details);
				list.add(r);
			}
		}
		return page(list);
	}

	/**
	 * 家长看孩子成绩（VIP 功能）：studentId、getTime、type。type 0 每次考试一组（总分、班级排名，各科分数），
	 * type 1 每科一组（各次考试的分数）；新的考试在前。
	 */
	Object getReportForParent(ApiServer.Call c) {
		if (!(c.user instanceof Data.Parent)) {
			throw error("只有家长账号可以查看孩子的成绩单");
		}
		Data.Parent p = (Data.Parent) c.user;
		if (!p.vip) {
			throw new ApiServer.Failure(403, "成绩单是VIP功能，开通VIP后即可查看孩子的成绩");
		}
		Data.Student s = data.student(c.str("studentId"));
		if (s == null || !p.studentIds.contains(s.id)) {
			throw error("您未绑定该学生");
		}
		List<ReportViewModel> list = new ArrayList<ReportViewModel>();
		if (c.num("type", 0) == 1) {
			for (Data.Subject k : data.subjects) {
				List<KeyValueDetailViewMdoel> details = new ArrayList<KeyValueDetailViewMdoel>();
				for (Exam e : exams) {
					Map<String, Double> scores = e.scores.get(s.id);
					if (scores != null && scores.get(k.id) != null) {
						details.add(detail(e.name, scores.get(k.id)));
					}
				}
				if (!details.isEmpty()) {
					ReportViewModel r = new ReportViewModel();
					r.setFName(k.name);
					r.setFDetails(details);
					list.add(r);
				}
			}
		} else {
			for (Exam e : exams) {
				if (e.scores.containsKey(s.id)) {
					ReportViewModel r = new ReportViewModel();
					r.setFName(e.name);
					r.setFScore(total(e, s.id));
					r.setFRank(rank(e, classStudents(e, s.classId), s.id));
					List<KeyValueDetailViewMdoel> details = new ArrayList<KeyValueDetailViewMdoel>();
					for (Data.Subject k : subjects(e, s.id)) {
						details.add(detail(k.name, e.scores.get(s.id).get(k.id)));
					}
					r.setFDetails(details);
					list.add(r);
				}
			}
		}
		return page(list);
	}

	/** 参数 classId 所指、当前老师任教的班级 */
	private Data.SchoolClass teacherClass(ApiServer.Call c) {
		if (!(c.user instanceof Data.Teacher)) {
			throw error("只有老师可以查看班级成绩");
		}
		Data.SchoolClass sc = data.schoolClass(c.str("classId"));
		if (sc == null) {
			throw error("请选择班级");
		}
		if (!((Data.Teacher) c.user).classIds.contains(sc.id)) {
			throw error("您不是该班级的老师");
		}
		return sc;
	}

	private Exam exam(String id) {
		for (Exam e : exams) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}

	private Exam examOf(String id) {
		Exam e = exam(id);
		if (e == null) {
			throw error("考试不存在");
		}
		return e;
	}

	/** 该班参加了考试的学生，按学生名单的顺序 */
	private List<Data.Student> classStudents(Exam e, String classId) {
		List<Data.Student> list = new ArrayList<Data.Student>();
		for (Data.Student s : data.students) {
			if (s.classId.equals(classId) && e.scores.containsKey(s.id)) {
				list.add(s);
			}
		}
		return list;
	}

	/** 考试中（studentId 不为 null 时只看该学生）有分数的科目，按科目表的顺序 */
	private List<Data.Subject> subjects(Exam e, String studentId) {
		List<Data.Subject> list = new ArrayList<Data.Subject>();
		for (Data.Subject k : data.subjects) {
			for (Map.Entry<String, Map<String, Double>> entry : e.scores.entrySet()) {
				if ((studentId == null || studentId.equals(entry.getKey())) && entry.getValue().containsKey(k.id)) {
					list.add(k);
					break;
				}
			}
		}
		return list;
	}

	private double total(Exam e, String studentId) {
		double sum = 0;
		for (Double score : e.scores.get(studentId).values()) {
			sum += score;
		}
		return sum;
	}

	/** 班级排名：总分比他高的人数加一（同分同名次） */
	private int rank(Exam e, List<Data.Student> students, String studentId) {
		double own = total(e, studentId);
		int rank = 1;
		for (Data.Student s : students) {
			if (total(e, s.id) > own) {
				rank++;
			}
		}
		return rank;
	}

	private List<Data.Student> byTotal(final Exam e, List<Data.Student> students) {
		List<Data.Student> list = new ArrayList<Data.Student>(students);
		Collections.sort(list, new Comparator<Data.Student>() {
			public int compare(Data.Student a, Data.Student b) {
				return Double.compare(total(e, b.id), total(e, a.id));
			}
		});
		return list;
	}

	private static KeyValueDetailViewMdoel detail(String name, double score) {
		KeyValueDetailViewMdoel d = new KeyValueDetailViewMdoel();
		d.setFName(name);
		d.setFValue(score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score));
		return d;
	}

	private static PageListResultOfReportViewModel page(List<ReportViewModel> list) {
		PageListResultOfReportViewModel page = new PageListResultOfReportViewModel();
		page.setTotal(list.size());
		page.setData(list);
		page.setLastGetTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return page;
	}
}
