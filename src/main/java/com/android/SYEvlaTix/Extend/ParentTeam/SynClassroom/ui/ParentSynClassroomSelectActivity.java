/*
 * Shows a pageable list of synchronized-classroom videos that can be filtered by grade and by
 * subject. Grade and subject names are read from JSON cached in SharedPreferences under the
 * endpoint name plus the user's FUID. Picking an entry in a filter dialog sets gradeId or
 * subjectId and reloads from page 1. Video requests go through KLApplication's doRequest, and each
 * response comes back to onSuccess or onFailed under its endpoint tag. The pull handlers, filter
 * dialogs and callbacks all share the isLoading, reloadPending, isRefresh and page fields.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.AcademicSubjectInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.AcademicSubjects;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.PageListResultOfVideo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.adapter.SynClassroomListAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.GradeInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfGrade;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnRefreshListener2, so pull-down and pull-up arrive as separate callbacks: one
 * reloads page one and the other fetches the next page.
 */
public class ParentSynClassroomSelectActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private RelativeLayout rlGrade, rlSubject;
	private TextView tvGrade, tvSubject;
	private PullToRefreshListView listView;
	private SynClassroomListAdapter adapter;
	private ImageView emptyView;

	private Dialog filterDialog;
	/**
	 * getgjData puts the "all" label at index 0 of each label list, ahead of the item names, so
	 * label index k matches info index k-1.
	 */
	private List<String> listGradeName = new ArrayList<String>();
	private List<String> listSubject = new ArrayList<String>();

	/**
	 * These filter ids are passed as-is in the video request, and null is sent for a filter that
	 * is not chosen.
	 */
	private String gradeId;
	private String subjectId;
	private String teacherId;

	private List<GradeInfo> gradeInfos;
	private List<AcademicSubjectInfo> subjectInfos;
	private List<VideoInfo> mList;

	/**
	 * Pages start at 1, and each request asks for rows items, so page 3 covers items 21 to 30.
	 */
	private int page = 1;
	private int rows = 10;

	/**
	 * True means the next list response replaces mList; false means it is appended.
	 */
	private boolean isRefresh = true;
	private boolean isLoading = false;
	/**
	 * Set when a list request is asked for while another is still running, so the newer request is
	 * sent once the running one ends.
	 */
	private boolean reloadPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.synclassroom_select_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);

		initView(view);

		TitleBar titleBar2 = getTitleBar();
		titleBar2.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar2.setMiddleText("选择课程");
	}

	private void initView(View view) {
		// mList is shared by reference with the adapter, so responses update it in place with
		// clear and addAll followed by notifyDataSetChanged, and the field must not be reassigned.
		mList = new ArrayList<VideoInfo>();
		adapter = new SynClassroomListAdapter(this, mList);
		gradeInfos = new ArrayList<GradeInfo>();
		subjectInfos = new ArrayList<AcademicSubjectInfo>();

		rlGrade = (RelativeLayout) view
				.findViewById(R.id.sysclassroom_select_grade_rl);
		rlGrade.setOnClickListener(this);
		tvGrade = (TextView) view
				.findViewById(R.id.sysclassroom_select_grade_tv);
		rlSubject = (RelativeLayout) view
				.findViewById(R.id.sysclassroom_select_subject_rl);
		rlSubject.setOnClickListener(this);
		tvSubject = (TextView) view
				.findViewById(R.id.sysclassroom_select_subject_tv);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.sysclassroom_select_listview);
		listView.setAdapter(adapter);
		// BOTH enables pulling in both directions, which routes to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		emptyView = (ImageView) view.findViewById(R.id.myinfo_list_imageview);
		// The image is shown in place of the list while the adapter has no rows.
		listView.setEmptyView(emptyView);

		// 获取学校ID
		UserUtil.getInstance().getSchoolID();
		// The filter data is loaded first so the parent's default gradeId is set before the first
		// video request; in the other order, the first page would load unfiltered.
		getgjData();
		getVideoCourseList();
	}

	// 获取年级与学科数据
	private void getgjData() {
		listGradeName.add("全部年级");
		listSubject.add("全部学科");
		// 获取年级数据
		PageListResultOfGrade pageListResultOfGrade = JsonUtil.json2Obj(
				SharedPreferencesUtil.getStringValueByKey(
						"System/GetGradeList"
								+ UserUtil.getInstance().getFUID(), ""),
				PageListResultOfGrade.class);
		// Grade names are filled in only when the cached JSON yields an object.
		if (pageListResultOfGrade != null) {
			gradeInfos = pageListResultOfGrade.getData();
			// The default grade is the parent identity's FGID; the loop below shows the matching
			// grade's name in tvGrade while it collects every name.
			if (UserUtil.getInstance().getParentIdentityInfo() != null
					&& UserUtil.getInstance().getParentIdentityInfo().getFGID() != null)
				gradeId = UserUtil.getInstance().getParentIdentityInfo()
						.getFGID();
			for (int i = 0; i < gradeInfos.size(); i++) {
				if (gradeId != null&&gradeId.equals(gradeInfos.get(i).getFGID())) {
					tvGrade.setText(gradeInfos.get(i).getFName());
				}
				listGradeName.add(gradeInfos.get(i).getFName());
			}
		}

		// 获取科目数据
		AcademicSubjects academicSubjects = JsonUtil
				.json2Obj(SharedPreferencesUtil
						.getStringValueByKey("System/GetAcademicSubjectList"
								+ UserUtil.getInstance().getFUID(), ""),
						AcademicSubjects.class);

		// Same cache lookup as for grades, but no subject is preselected, so subjectId stays null.
		if (academicSubjects != null) {
			subjectInfos = academicSubjects.getData();
			for (AcademicSubjectInfo subInfo : subjectInfos) {
				listSubject.add(subInfo.getFName());
			}
		}
	}

	// 获取同步课堂视频列表
	private void getVideoCourseList() {
		// Only one list request runs at a time. A call made while isLoading is true is held and
		// sent once the running request ends, whose result is then discarded. The flag is
		// cleared only in the list branch of onSuccess and in onFailed.
		if (!isLoading) {
			isLoading = true;
			Object[] values = new Object[] { page, rows, gradeId, subjectId,
					teacherId };
			KLApplication
					.getInstance_2()
					.doRequest(this, "SyncClassroom/GetVideoCourseList",
							SynClassroomWebParam.paraGetVideoCourseList,
							values, mWebService, mWebService);
		} else
			reloadPending = true;
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// The three tag checks are separate ifs, and each one parses the zipped content into its
		// own result type before casting getContent.
		if (mTag.equals("System/GetGradeList")) {// 获取年级
			Type zipType = new TypeToken<PageListResultOfGrade>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfGrade pageListResultOfGrade = (PageListResultOfGrade) response
						.getContent();
				gradeInfos = pageListResultOfGrade.getData();
				listGradeName.clear();
				for (GradeInfo gradeInfo : gradeInfos) {
					listGradeName.add(gradeInfo.getFName());
				}
			}
		}

		if (mTag.equals("System/GetAcademicSubjectList")) {// 获取学科
			Type zipType = new TypeToken<AcademicSubjects>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				AcademicSubjects academicSubjects = (AcademicSubjects) response
						.getContent();
				subjectInfos = academicSubjects.getData();
				listSubject.clear();
				for (AcademicSubjectInfo subInfo : subjectInfos) {
					listSubject.add(subInfo.getFName());
				}
			}
		}

		if (mTag.equals("SyncClassroom/GetVideoCourseList")) {// 获取同步课堂视频列表
			// A newer request was queued, so this result is dropped. isLoading is cleared first so
			// the call really sends, and the return skips onRefreshComplete because a request is
			// in flight again.
			if (reloadPending) {
				reloadPending = false;
				isLoading = false;
				getVideoCourseList();
				return;
			}
			Type zipType = new TypeToken<PageListResultOfVideo>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfVideo pageListResultOfVideo = (PageListResultOfVideo) response
						.getContent();
				List<VideoInfo> videos = pageListResultOfVideo.getData();
				// On refresh the list is cleared even when the page comes back empty, so the empty
				// view appears. On load-more an empty page leaves the rows as they were; for
				// example, 20 rows plus a 10-item page 3 gives 30.
				if (isRefresh) {// 下拉刷新

					mList.clear();
					if (videos != null && videos.size() > 0) {
						mList.addAll(videos);
					} else
						showToast("没有更多数据");
					adapter.notifyDataSetChanged();
				} else {// 上拉加载

					if (videos != null && videos.size() > 0) {
						mList.addAll(videos);
						adapter.notifyDataSetChanged();
					} else
						showToast("没有更多数据");
				}
			}
			// Cleared even when the content is null, so the next pull can still send a request.
			isLoading = false;
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		// Cleared before the tag check so a queued reload can send, and so failures of other tags
		// also unblock loading.
		isLoading = false;
		if (mTag.equals("SyncClassroom/GetVideoCourseList")) {
			if (reloadPending) {
				reloadPending = false;
				getVideoCourseList();
				return;
			}
			// Undoes the increment from onPullUpToRefresh: if page 3 fails, page returns to 2 so
			// the next pull-up asks for 3 again.
			if (!isRefresh && page > 1)
				page = page - 1;
		}
		// Runs for every failed tag, which stops any spinning pull indicator.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulls made while a request runs do nothing here, and the indicator keeps spinning until
		// that request's callback calls onRefreshComplete.
		if (!isLoading) {
			isRefresh = true;
			page = 1;
			getVideoCourseList();
			listView.setRefreshing();
			// Stamps the pull-down header with the refresh time, shown after the localized "last
			// updated" prefix.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					getResources().getString(
							R.string.xlistview_header_last_time)
							+ sim.format(date));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = false;
			// page is incremented before the request is sent; onFailed rolls it back if the
			// request fails.
			page = page + 1;
			getVideoCourseList();
			listView.setRefreshing();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The two filter rows registered this activity as their click listener in initView.
		case R.id.sysclassroom_select_grade_rl:// 选择年级
			selectGrade();
			break;
		case R.id.sysclassroom_select_subject_rl:// 选择学科
			selectSubject();

			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		// The title bar's left back arrow closes the screen.
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}

	/**
	 * Opens a single-choice dialog of grade labels; nothing is shown if there are no labels.
	 */
	private void selectGrade() {
		int result = listGradeName.size();
		if (result > 0) {
			// The dialog works on a copy, so click indices stay tied to the labels it shows even
			// if onSuccess refills listGradeName while it is open.
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listGradeName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, bsNameList) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					try {
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {
					}
					return v;
				}
			};

			// Any earlier filter dialog is closed before filterDialog is replaced, so at most one
			// stays open.
			dismissDialog();
			filterDialog = new Dialog(this,
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater LayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 获得要显示的视图
			View view = LayoutInflater.inflate(R.layout.my_alertdialog, null);

			// 获得列表视图
			final ListView listView = (ListView) view
					.findViewById(R.id.mycustomdialog_lv);

			listView.setAdapter(adapter);

			listView.setFocusable(true);
			listView.setOnItemClickListener(new ListView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v, int index,
						long arg3) {
					String item = bsNameList.get(index);
					tvGrade.setText(item);
					// Index 0 is "all" and clears the filter; index k maps to gradeInfos k-1, so
					// tapping index 2 picks gradeInfos[1]. An index past the info list keeps the
					// old gradeId, but the label still changes.
					if (index - 1 < gradeInfos.size()) {
						if (index > 0) {
							gradeId = gradeInfos.get(index - 1).getFGID();
						}
						else {
							gradeId = null;
						}
					}
					// A new filter always restarts at page 1 in replace mode; if a request is
					// running, getVideoCourseList queues it through reloadPending.
					isRefresh = true;
					page = 1;
					getVideoCourseList();
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	/**
	 * Mirrors selectGrade for subjects, mapping label index k to subjectInfos k-1 and storing its
	 * FASID.
	 */
	private void selectSubject() {
		int result = listSubject.size();
		if (result > 0) {
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listSubject);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, bsNameList) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					try {
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {
					}
					return v;
				}
			};

			dismissDialog();
			filterDialog = new Dialog(this,
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater LayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 获得要显示的视图
			View view = LayoutInflater.inflate(R.layout.my_alertdialog, null);

			// 获得列表视图
			final ListView listView = (ListView) view
					.findViewById(R.id.mycustomdialog_lv);

			listView.setAdapter(adapter);

			listView.setFocusable(true);
			listView.setOnItemClickListener(new ListView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v, int index,
						long arg3) {
					String item = bsNameList.get(index);
					tvSubject.setText(item);
					if (index - 1 < subjectInfos.size()) {
						if (index > 0) {
							subjectId = subjectInfos.get(index - 1).getFASID();
						}
						else {
							subjectId = null;
						}
					}
					isRefresh = true;
					page = 1;
					getVideoCourseList();
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	/**
	 * Used before either filter dialog is rebuilt.
	 */
	private void dismissDialog() {
		if (filterDialog != null)
			filterDialog.dismiss();
	}
}
