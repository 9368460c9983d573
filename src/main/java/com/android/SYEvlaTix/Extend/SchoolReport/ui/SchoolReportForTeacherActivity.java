/*
 * Teacher screen that picks a class, an exam and optionally a subject, then fetches and shows each
 * student's score report. onCreate takes the class list from UserUtil. Tapping a selector row
 * opens a SelectDialog whose behaviour depends on the step field (0 class, 1 exam, 2 subject).
 * Choosing a class requests its exams, and the secondary button at the exam step requests
 * subjects; each response refills the shared selInfoList and advances step. The positive button
 * and pull-down refresh both send GetReportForTeacher, whose result is posted to mHandler and
 * bound into lGroup and lChild, which the adapter shares.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PinnedHeaderExpandableListView;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.SelectDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.SchoolReport.Adapter.SchoolReportForTeacherExpandableAdapter;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SRSelDialogInfo;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SchoolReportGroup;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.ExamViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.KeyValueDetailViewMdoel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.PageListResultOfReportViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.ReportViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.SchoolReportWebParam;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.SubjectViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老师查看成绩单页面
 */
public class SchoolReportForTeacherActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		PullToRefreshBase.OnPullEventListener<PinnedHeaderExpandableListView>,
		PullToRefreshBase.OnRefreshListener<PinnedHeaderExpandableListView> {
	/**
	 * Message codes posted to mHandler by onSuccess and onFailed to report the result of the
	 * report request.
	 */
	private final static int HANDLER_GET_REPORTFORTEACHER_LIST_SUCCESS = 1;
	private final static int HANDLER_GET_REPORTFORTEACHER_LIST_FAILED = 2;
	private PullToRefreshPinnedHeaderExpandableListView mLvSchoolReportForTeacher;
	private SchoolReportForTeacherExpandableAdapter mSchoolReportForTeacherExpandableAdapter;
	private ImageView mTipsImageView;
	private TitleBar titleBar;
	private RelativeLayout rlSelClass;
	private RelativeLayout rlSelExam;
	private RelativeLayout rlSelSubject;
	private TextView tvClassSelected;
	private TextView tvExamSelected;
	private TextView tvSubjectSelected;
	private List<ReportViewModel> reportList;
	private int rows = 1500;
	private boolean isRefreshing = false;
	private int type; // 0表示刷新数据，1表示加载数据
	/**
	 * True means bindDataForView replaces the groups and an empty result shows the tips image;
	 * false means results are appended and an empty result shows the "没有更多数据" toast.
	 */
	private boolean isRefresh = true;
	/**
	 * Taken from each report response and cleared on pull-down refresh.
	 */
	private String lastGetTime;
	private String classId;
	private String examId;
	private String subjectId;
	private String getTime;
	/**
	 * Current dialog step, which showSelDialog's listener reads: 0 class, 1 exam, 2 subject. It is
	 * set directly by getClassData, getExamsData, getSubjectsData and onClick, and incremented by
	 * onSuccess when exams or subjects arrive.
	 */
	private int step = 0;
	/**
	 * Last chosen list position for each dialog step, indexed by step. For the subject step, position
	 * 0 is the "全部科目" entry.
	 */
	private int[] select = new int[3];
	/**
	 * Rebuilt on every showSelDialog call; the exam and subject callbacks in onSuccess and
	 * onFailed work on whichever instance was created last.
	 */
	private SelectDialog selDialog;
	/**
	 * One list shared by every step: cleared and refilled before each dialog is shown or
	 * refreshed, so it holds only the current step's choices.
	 */
	private List<SRSelDialogInfo> selInfoList = new ArrayList<SRSelDialogInfo>();
	private List<String> listClassName = new ArrayList<String>();
	private String selectClass = "";
	private List<ClassInfo> fClasses = new ArrayList<ClassInfo>();
	private List<String> listExamName = new ArrayList<String>();
	private String selectExam = "";
	private List<ExamViewModel> examViewModels = new ArrayList<ExamViewModel>();
	private List<String> listSubjectName = new ArrayList<String>();
	private String selectSubject = "";
	/**
	 * Static, so one value is shared by all instances of the class. It is reset in onCreate and
	 * set to true only when the dialog is confirmed with a non-empty subjectId.
	 */
	public static boolean isHasSubjectId;

	private List<SubjectViewModel> subjectViewModels = new ArrayList<SubjectViewModel>();
	public int[] ids = { R.id.activity_main_schoolreport_teacher_class_rl,
			R.id.activity_main_schoolreport_teacher_exam_rl,
			R.id.activity_main_schoolreport_teacher_subject_rl };
	/***** 分组信息列表 **/
	private List<SchoolReportGroup> lGroup;
	/** 成绩信息列表 */
	private List<List<?>> lChild;
	/**
	 * Makes the full-screen progress bar appear only on the first report request; later requests
	 * rely on the pull-to-refresh indicator.
	 */
	private boolean isFirst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View parent = loadContentView(R.layout.activity_main_schoolreport_teacher);
		setContentLayoutVisible(true);
		setTitleBar();
		initView(parent);
		// Classes are loaded only when teacher identity info exists; otherwise fClasses stays
		// empty and the class dialog gets no new entries.
		if (UserUtil.getInstance().getTeacherIdentityInfo() != null) {
			getClassList();

		}
		// 进入页面的时候初始化
		isHasSubjectId = false;

	}

	/**
	 * Values are sent in the order examId, classId, subjectId, matching paraGetReportForTeacher. A
	 * null subjectId is what choosing "全部科目" leaves, and the result comes back through onSuccess
	 * or onFailed under this tag.
	 */
	private void getReportForTeacherList() {
		if (!isFirst) {
			setProgressBarVisible(true);
			isFirst = true;
		}
		Object[] values = { examId, classId, subjectId };

		KLApplication.getInstance_2().doRequest(this,
				"SchoolReport/GetReportForTeacher",
				SchoolReportWebParam.paraGetReportForTeacher, values, mWebService,
				mWebService);

	}

	/**
	 * clear() empties the list held before the reassignment; afterwards fClasses refers to the
	 * list returned by UserUtil.
	 */
	private void getClassList() {
		fClasses.clear();
		fClasses = UserUtil.getInstance().getFClass();

	}

	/**
	 * Responses arrive in onSuccess under the "SchoolReport/GetExams" tag, which refills the open
	 * dialog and moves it to the exam step.
	 */
	private void getExamList() {
		Object[] values = { classId, getTime };
		KLApplication.getInstance_2().doRequest(this,
				"SchoolReport/GetExams",
				SchoolReportWebParam.paraGetExams, values, mWebService, mWebService);
	}

	/**
	 * Needs a non-empty examId; the response fills the open dialog with subjects and advances
	 * step.
	 */
	private void getSubjectList() {
		Object[] values = { examId };
		KLApplication.getInstance_2().doRequest(this,
				"SchoolReport/GetSubjects",
				SchoolReportWebParam.paraGetSubjects, values, mWebService, mWebService);
	}

	/**
	 * The listener's three callbacks all branch on step, so step must be set before this is
	 * called.
	 */
	private void showSelDialog() {
		selDialog = new SelectDialog(mContext, R.style.MyDialog, "请选择",
				selInfoList, new SelectDialog.DialogListener() {

					@Override
					public void onSelect() {
						// Only the exam step reacts to the secondary button, which onSuccess
						// labels "选择科目" at that step.
						if (step == 1) {
							if (!StringUtils.isNull(examId)) {
								selDialog.setProgressBarVisibility(true);
								getSubjectList();
							} else {
								showToast("未选考试名称，请先选考试名称!");
							}
						}

					}

					@Override
					public void onPositive() {
						selDialog.dismiss();
						// An empty string is normalised to null so the request carries no subject
						// filter, which the server treats the same as "全部科目".
						if (StringUtils.isNull(subjectId)) {
							subjectId = null;
							isHasSubjectId = false;
						} else {
							isHasSubjectId = true;
						}

						// Without an exam the report is not requested, even though the dialog has
						// already been dismissed.
						if (StringUtils.isNull(examId)) {
							showToast("未选考试名称，请先选考试名称!");
						} else {
							isRefresh = true;
							getReportForTeacherList();
						}

					}

					@Override
					public void onItemClick(SRSelDialogInfo info, int position) {
						if (step == 0) {
							// 切换班级后考试科目重置
							if (!StringUtils.isNull(classId)
									&& !classId.equals(info.getId())) {
								examId = null;
								examViewModels.clear();
								select[1] = 0;
								tvExamSelected.setText("选择考试名称");
								isHasSubjectId = false;
								subjectId = null;
								subjectViewModels.clear();
								tvSubjectSelected.setText("全部科目");
							}
							classId = info.getId();
							tvClassSelected.setText(info.getName());
							// setSelected receives the previously stored position before select[step]
							// is updated, so the old row can be unmarked.
							selDialog.setSelected(info, select[step]);
							select[step] = position;

							// The dialog stays open; the exam response repopulates it and moves it
							// to step 1.
							selDialog.setProgressBarVisibility(true);
							getExamList();
						} else if (step == 1) {
							// 切换考试后科目重置
							if (!StringUtils.isNull(examId)
									&& !examId.equals(info.getId())) {
								isHasSubjectId = false;
								subjectId = null;
								subjectViewModels.clear();
								tvSubjectSelected.setText("全部科目");
							}
							examId = info.getId();
							tvExamSelected.setText(info.getName());
							selDialog.setSelected(info, select[step]);
							select[step] = position;

						} else {
							subjectId = info.getId();
							tvSubjectSelected.setText(info.getName());
							selDialog.setSelected(info, select[step]);
							select[step] = position;
						}

					}
				});
		selDialog.show();
	}

	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("成绩单");

	}

	private void initView(View parent) {
		reportList = new ArrayList<ReportViewModel>();
		mTipsImageView = (ImageView) parent
				.findViewById(R.id.loadTips_imageview);
		rlSelClass = (RelativeLayout) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_class_rl);
		rlSelExam = (RelativeLayout) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_exam_rl);
		rlSelSubject = (RelativeLayout) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_subject_rl);
		tvClassSelected = (TextView) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_class_tv);
		tvExamSelected = (TextView) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_exam_tv);
		tvSubjectSelected = (TextView) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_subject_tv);
		mLvSchoolReportForTeacher = (PullToRefreshPinnedHeaderExpandableListView) parent
				.findViewById(R.id.activity_main_schoolreport_teacher_lv);

		mLvSchoolReportForTeacher.getRefreshableView()
				.setOnHeaderUpdateListener(this);
		mLvSchoolReportForTeacher.getRefreshableView().setOnChildClickListener(
				this);
		mLvSchoolReportForTeacher.getRefreshableView().setOnGroupClickListener(
				this);

		mLvSchoolReportForTeacher.setLongClickable(true);
		mLvSchoolReportForTeacher.setScrollingWhileRefreshingEnabled(true);
		mLvSchoolReportForTeacher.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mLvSchoolReportForTeacher.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.main_contact_list_pull_to_load_pull_label));
		mLvSchoolReportForTeacher
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.main_contact_list_pull_to_load_loading_label));
		mLvSchoolReportForTeacher.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.main_contact_list_pull_to_load_release_label));

		mLvSchoolReportForTeacher
				.setOnPullEventListener(SchoolReportForTeacherActivity.this);
		mLvSchoolReportForTeacher
				.setOnRefreshListener(SchoolReportForTeacherActivity.this);

		lGroup = new ArrayList<>();
		lChild = new ArrayList<>();

		mSchoolReportForTeacherExpandableAdapter = new SchoolReportForTeacherExpandableAdapter(
				this, lGroup, lChild, mLvSchoolReportForTeacher);
		mLvSchoolReportForTeacher.getRefreshableView().setAdapter(
				mSchoolReportForTeacherExpandableAdapter);
		mTipsImageView.setVisibility(View.VISIBLE);
		mLvSchoolReportForTeacher.setVisibility(View.GONE);
	}

	/**
	 * Dispatches on the request tag. After RequestHelper.pharseZipResult, getContent() is cast to
	 * the TypeToken's type, so that call must replace the content with the parsed object.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("SchoolReport/GetReportForTeacher")) {
			Type zipType = new TypeToken<PageListResultOfReportViewModel>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfReportViewModel pageListResultOfReportViewModel = (PageListResultOfReportViewModel) response
						.getContent();

				List<ReportViewModel> reportViewModels = pageListResultOfReportViewModel
						.getData();

				lastGetTime = pageListResultOfReportViewModel.getLastGetTime();
				// Binding is posted to mHandler so list updates run on the main looper.
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_REPORTFORTEACHER_LIST_SUCCESS;
				msg.obj = reportViewModels;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(HANDLER_GET_REPORTFORTEACHER_LIST_FAILED);
			}
		} else if (mTag.equals("SchoolReport/GetExams")) {
			// The progress bar is hidden before parsing. When content is null, step is not
			// advanced and the dialog keeps its previous list.
			selDialog.setProgressBarVisibility(false);
			Type zipType = new TypeToken<List<ExamViewModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				examViewModels = (List<ExamViewModel>) response.getContent();
				selInfoList.clear();
				for (ExamViewModel exam : examViewModels) {
					SRSelDialogInfo examInfo = new SRSelDialogInfo();
					examInfo.setId(exam.getFEXID());
					examInfo.setName(exam.getFName());
					// Marks the exam already chosen so it shows as selected when the dialog is
					// reopened for the same class.
					if (!StringUtils.isNull(examId)
							&& examId.equals(exam.getFEXID())) {
						examInfo.setSelect(true);
					}
					selInfoList.add(examInfo);
				}
				selDialog.refreshList(selInfoList);
				selDialog.setButtonVisibility("提交", "选择科目");
				// The dialog moves from the class step to the exam step. This assumes step was 0 when
				// the exam request was made.
				step++;

			}
		} else if (mTag.equals("SchoolReport/GetSubjects")) {
			selDialog.setProgressBarVisibility(false);
			Type zipType = new TypeToken<List<SubjectViewModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				subjectViewModels = (List<SubjectViewModel>) response
						.getContent();
				selInfoList.clear();
				// First entry stands for all subjects and has a null id, so it occupies position 0
				// in select[2]'s indexing.
				SRSelDialogInfo sr = new SRSelDialogInfo();
				sr.setId(null);
				sr.setName("全部科目");
				if (StringUtils.isNull(subjectId)) {
					sr.setSelect(true);
					// When no subject is chosen, position 0 is recorded so getSubjectsData later
					// marks "全部科目" again.
					select[2] = 0;
				}
				selInfoList.add(sr);
				for (SubjectViewModel s : subjectViewModels) {
					SRSelDialogInfo subjectInfo = new SRSelDialogInfo();
					subjectInfo.setId(s.getFASID());
					subjectInfo.setName(s.getFName());
					if (!StringUtils.isNull(subjectId)
							&& subjectId.equals(s.getFASID())) {
						subjectInfo.setSelect(true);
					}
					selInfoList.add(subjectInfo);
				}
				selDialog.refreshList(selInfoList);
				// An empty secondary label at the subject step leaves only the submit action.
				selDialog.setButtonVisibility("提交", "");
				// Moves from step 1 to step 2, assuming the request was made at the exam step.
				step++;
			}
		}

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Every report failure posts the failed message, so the progress bar and refresh indicator
		// are always cleared.
		if (mTag.equals("SchoolReport/GetReportForTeacher")) {
			if (errorMsg != null) {
				showToast(errorMsg);
			}
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_GET_REPORTFORTEACHER_LIST_FAILED;
			mHandler.sendMessage(msg);
		} else if (mTag.equals("SchoolReport/GetExams")) {
			// Failed exam or subject requests leave step and selInfoList unchanged, so the dialog
			// stays at its current step.
			selDialog.setProgressBarVisibility(false);
			if (errorMsg != null) {
				showToast(errorMsg);
			}

		} else if (mTag.equals("SchoolReport/GetSubjects")) {
			selDialog.setProgressBarVisibility(false);
			if (errorMsg != null) {
				showToast(errorMsg);
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_main_schoolreport_teacher_class_rl:
			getClassData();
			break;
		case R.id.activity_main_schoolreport_teacher_exam_rl:
			// The exam row falls back to the class dialog while no class is chosen.
			if (StringUtils.isNull(classId)) {
				getClassData();
			} else {
				getExamsData();
			}
			break;
		case R.id.activity_main_schoolreport_teacher_subject_rl:
			// The subject row falls back to the exam dialog, which in turn falls back to the class
			// dialog if no exams are cached.
			if (StringUtils.isNull(examId)) {
				getExamsData();
			} else {
				// Subjects already fetched for the current exam are reused. Otherwise the dialog
				// opens at the exam step with its progress bar, and the response fills in the
				// subject list.
				if (subjectViewModels != null && subjectViewModels.size() > 0) {
					getSubjectsData();
				} else {
					step = 1;
					selDialog.show();
					selDialog.setProgressBarVisibility(true);
					getSubjectList();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds class entries from fClasses, marking the current classId, and opens the dialog at
	 * step 0.
	 */
	private void getClassData() {
		step = 0;
		if (fClasses != null && fClasses.size() > 0) {
			selInfoList.clear();
			for (ClassInfo c : fClasses) {
				SRSelDialogInfo classInfo = new SRSelDialogInfo();
				classInfo.setId(c.getFCID());
				classInfo.setName(c.getFName());
				if (!StringUtils.isNull(classId)
						&& classId.equals(c.getFCID())) {
					classInfo.setSelect(true);
				}
				selInfoList.add(classInfo);
			}
		}
		showSelDialog();
	}

	/**
	 * Reuses the cached examViewModels instead of a request. If none are cached, the class dialog
	 * is shown so exams get fetched.
	 */
	private void getExamsData() {
		selInfoList.clear();
		for (ExamViewModel exam : examViewModels) {
			SRSelDialogInfo examInfo = new SRSelDialogInfo();
			examInfo.setId(exam.getFEXID());
			examInfo.setName(exam.getFName());
			if (!StringUtils.isNull(examId) && examId.equals(exam.getFEXID())) {
				examInfo.setSelect(true);
			}
			selInfoList.add(examInfo);
		}
		if (selInfoList != null && selInfoList.size() > 0) {
			step = 1;
			showSelDialog();
			selDialog.setButtonVisibility("提交", "选择科目");
		} else {
			getClassData();
		}
	}

	/**
	 * Opens the subject step from cached subjectViewModels without a request.
	 */
	private void getSubjectsData() {
		step = 2;
		selInfoList.clear();
		SRSelDialogInfo sr = new SRSelDialogInfo();
		sr.setId(null);
		sr.setName("全部科目");
		// "全部科目" is marked from the stored position rather than from subjectId; onSuccess sets
		// position 0 whenever subjectId is empty.
		if (select[2] == 0) {
			sr.setSelect(true);
		}
		selInfoList.add(sr);
		for (SubjectViewModel s : subjectViewModels) {
			SRSelDialogInfo subjectInfo = new SRSelDialogInfo();
			subjectInfo.setId(s.getFASID());
			subjectInfo.setName(s.getFName());
			if (!StringUtils.isNull(subjectId)
					&& subjectId.equals(s.getFASID())) {
				subjectInfo.setSelect(true);
			}
			selInfoList.add(subjectInfo);
		}
		showSelDialog();
		selDialog.setButtonVisibility("提交", "");
	}

	/**
	 * Bound to the main looper so the web callbacks' messages update views on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_REPORTFORTEACHER_LIST_SUCCESS:
				List<ReportViewModel> reportViewModels = (List<ReportViewModel>) msg.obj;

				// On a refresh with no data, the tips image replaces the list, but lGroup and
				// lChild keep their previous contents.
				if (reportViewModels == null || reportViewModels.size() <= 0) {
					if (!isRefresh) {
						showToast("没有更多数据");
						mLvSchoolReportForTeacher
								.getLoadingLayoutProxy(false, true)
								.setPullLabel(
										getString(R.string.main_contact_list_pull_to_load_nodata_label));

					} else {
						mTipsImageView.setVisibility(View.VISIBLE);
						mLvSchoolReportForTeacher.setVisibility(View.GONE);

					}

				} else {
					mTipsImageView.setVisibility(View.GONE);
					mLvSchoolReportForTeacher.setVisibility(View.VISIBLE);

					LogUtil.i("reportViewModels", JsonUtil.toJson(reportViewModels));
					bindDataForView(reportViewModels);
					
				}

				// Both outcomes reset isRefreshing so onRefresh accepts the next pull.
				isRefreshing = false;
				setProgressBarVisible(false);
				mLvSchoolReportForTeacher.onRefreshComplete();
				break;
			case HANDLER_GET_REPORTFORTEACHER_LIST_FAILED:
				setProgressBarVisible(false);
				isRefreshing = false;
				mLvSchoolReportForTeacher.onRefreshComplete();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Adds one group per report and uses each report's detail list as that group's children. It
	 * also scales each detail's FPer into 50 to 100 from the min and max of its numeric values.
	 */
	private void bindDataForView(List<ReportViewModel> reportViewModels) {
			if (isRefresh) {
				lGroup.clear();
				lChild.clear();
			}
			for (int i = 0; i < reportViewModels.size(); i++) {
				SchoolReportGroup schoolReportGroup = new SchoolReportGroup();
				schoolReportGroup.setName(reportViewModels.get(i).getFName());
				schoolReportGroup.setfScore(reportViewModels.get(i).getFScore());
				schoolReportGroup.setFRank(reportViewModels.get(i).getFRank());
				schoolReportGroup.setFlag(i);
				lGroup.add(schoolReportGroup);
				// Stay 0 when a report has no details. Otherwise they start at infinities, so the
				// first numeric value sets both.
				double max = 0;
				double min = 0;
				if (reportViewModels.get(i).getFDetails() != null && reportViewModels.get(i).getFDetails().size() > 0) {
					 max = Double.NEGATIVE_INFINITY;
					 min = Double.POSITIVE_INFINITY;
					for (int j = 0; j < reportViewModels.get(i).getFDetails().size(); j++) {
						if (StringUtils.isNumeric(reportViewModels.get(i)
								.getFDetails().get(j).getFValue())) {
							double value = Double.parseDouble(reportViewModels
									.get(i).getFDetails().get(j).getFValue());
							if (min > value) {
								min = value;
							}
							if (max < value) {
								max = value;
							}
						}
					}
					double per =0;
					for (KeyValueDetailViewMdoel k : reportViewModels.get(i).getFDetails()) {
						if (StringUtils.isNumeric(k.getFValue())) {
							double value =  Double.parseDouble(k.getFValue());
							// The max test runs first, so when every value is equal all get 100
							// and the division below is never reached. Example: values 60, 80 and
							// 100 give 100 → 100, 60 → 50, and 80 → 50 + 50/40 × 20 = 75.
							if (value == max) {
								k.setMax(true);
								k.setFPer(100);

							} else if (value == min) {
								k.setMin(true);
								k.setFPer(50);
							} else {
								 per = (float) (50+ (50 / (max - min))
										* (value - min));
								
								
								k.setFPer((float) per);
							}
						} else {
							k.setMin(true);
							k.setFPer(50);
						}

					}
				}

				// lChild's index matches lGroup's, so the adapter pairs group i with child list i.
				// A report with null details adds a null entry.
				lChild.add(reportViewModels.get(i).getFDetails());
			}
			
			// Every group is expanded so scores are visible without tapping the headers.
			for (int i = 0; i < lGroup.size(); i++) {
				mLvSchoolReportForTeacher.getRefreshableView().expandGroup(i);
			}
			mSchoolReportForTeacherExpandableAdapter.notifyDataSetChanged();
	}
	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	/**
	 * isRefreshing blocks overlapping requests; a pull made while one is in flight is completed at
	 * once.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			// Pull-down resets to a fresh load with isRefresh true. A footer pull sets isRefresh
			// false so results are appended, and both send the same request with the current
			// filters.
			if (mLvSchoolReportForTeacher.isHeaderShown()) {
				isRefresh = true;
				LogUtil.d("下拉刷新");
				lastGetTime = null;
				type = 0;
				getReportForTeacherList();
				mLvSchoolReportForTeacher.setRefreshing();

			} else if (mLvSchoolReportForTeacher.isFooterShown()) {
				isRefresh = false;
				LogUtil.d("上拉加载");
				type = 1;
				getReportForTeacherList();
				mLvSchoolReportForTeacher.setRefreshing();
			}

		} else {
			mLvSchoolReportForTeacher.onRefreshComplete();
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// When a pull starts, the last-updated label is set to the current time, formatted with
		// the pattern from string resources.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat format = new SimpleDateFormat(
					getString(R.string.main_contact_list_month_day_hour_mm));
			String date = format.format(new Date());
			String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
			String label = last_update_time + date;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}

	}

	/**
	 * No pinned header view is supplied, and updatePinnedHeader does nothing.
	 */
	@Override
	public View getPinnedHeader() {
		return null;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

	}

	/**
	 * Returning false lets the list handle the click with its default expand or collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		return false;
	}

	/**
	 * Returning false leaves child clicks unhandled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		return false;
	}
}
