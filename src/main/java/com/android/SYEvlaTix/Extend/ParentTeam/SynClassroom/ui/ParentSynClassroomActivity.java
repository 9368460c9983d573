/*
 * Shows a paged list of synchronized-classroom video courses, with pull-down to refresh and
 * pull-up to load more. onCreate sends three requests: the course list, the grade list and the
 * subject list. All three answer through the same onSuccess/onFailed pair, which tells them apart
 * by the endpoint string used as the tag. Course pages fill mList, which backs the adapter. The
 * grade and subject results are only saved to SharedPreferences as JSON, under a key made of the
 * tag plus the user's FUID. isLoading allows only one course request at a time, and isRefresh
 * decides whether a response replaces the list or is appended to it.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.AcademicSubjects;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.PageListResultOfVideo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.adapter.SynClassroomListAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfGrade;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.Extend.User.ui.MyVideoCoursesActivity;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * 亲子团 - 在线学习 - 同步课堂
 *
 */
public class ParentSynClassroomActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private ImageView myAttention;
	private PullToRefreshListView listView;
	private SynClassroomListAdapter adapter;
	private List<VideoInfo> mList;
	private ImageView emptyView;
	/**
	 * These values are passed as request parameters: schoolId and lastTime in the grade request,
	 * lastTime in the subject request, and gradeId, subjectId and teacherId as course-list
	 * filters.
	 */
	private String schoolId,lastTime,gradeId,subjectId,teacherId;
	private int page = 1,rows = 15;  //page -- 请求页数    rows -- 默认的每页加载的数据
	/**
	 * isLoading is set in getVideoCourseList and cleared only when the course-list request
	 * succeeds or fails, so it stops the pull handlers from starting overlapping page requests.
	 */
	private boolean isRefresh = true,isLoading = false;  //isRefresh -- 判断是刷新还是加载更多
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.synclassroom_main_layout);
		setTitleBarVisible(true);
		showTitleBar(true, true, true); // 是否显示[标题栏,左标题,中间标题,右标题]
		initView(view);
		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("同步课堂");
		titleBar.setRightText("选课程");
		titleBar.setRightTextSize(18);
		int padding = DensityUtil.fromDPToPix(mContext, 10);
		titleBar.setRightPadding(padding,padding/2,padding,padding/2);
		titleBar.setRightMargin(padding,padding);
		titleBar.setRightBackgroundResource(R.drawable.textview_style);
		// Each of these requests only queues a call, so the responses can come back in any order,
		// and onSuccess matches them by tag rather than by call order.
		getVideoCourseList();
		getGradeList();
		getSubjectList();
	}
	
	/** 
	 * 初始化布局
	 */
	private void initView(View view)
	{
		mList = new ArrayList<VideoInfo>();
		adapter = new SynClassroomListAdapter(this, mList);
		myAttention = (ImageView) view.findViewById(R.id.scenery_main_iv_attention);
		myAttention.setOnClickListener(this);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.sysclassroom_main_listview);
		listView.setAdapter(adapter);
		// BOTH turns on both pull directions: pulling down calls onPullDownToRefresh and pulling
		// up calls onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		emptyView = (ImageView) view.findViewById(R.id.myinfo_list_imageview);
		// Because the list is backed by mList, the empty image shows whenever a refresh leaves
		// mList empty.
		listView.setEmptyView(emptyView);
		
		schoolId = UserUtil.getInstance().getSchoolID();
		
	}
	
	/** 
	 * 获取年级选择全部列表
	 */
	private void getGradeList()
	{
		// An empty school ID becomes null, so the request carries null instead of an empty string.
		if(StringUtils.isEmpty(schoolId))
		{
			schoolId = null;
		}
		Object[] values ={schoolId,lastTime};
		
		KLApplication.getInstance_2().doRequest(this, 
				"System/GetGradeList",
				UserWebParam.paraGetGradeList, 
				values,
				mWebService,
				mWebService);
	}
	
	/** 
	 * 获取学科选择全部列表
	 */
	private void getSubjectList()
	{
		Object[] values ={lastTime};
		
		KLApplication.getInstance_2().doRequest(this, 
				"System/GetAcademicSubjectList", 
				SynClassroomWebParam.paraGetAcademicSubjectList, 
				values, 
				mWebService, 
				mWebService);
	}
	
	/** 
	 * 获取在线课程数据
	 */
	private void getVideoCourseList()
	{
		// If a course request is still in flight, the call is dropped without queuing anything.
		if(!isLoading)
		{
			isLoading = true;
			Object[] values ={this.page,this.rows,this.gradeId,subjectId,teacherId};
			KLApplication.getInstance_2().doRequest(this, 
					"SyncClassroom/GetVideoCourseList",
					SynClassroomWebParam.paraGetVideoCourseList, 
					values, 
					mWebService, 
					mWebService);
		}
	}
	
	/**
	 * 返回成功
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) 
	{
		// The tag is the same endpoint string that was passed to doRequest.
		if(mTag.equals("SyncClassroom/GetVideoCourseList"))
		{
			Type zipType = new TypeToken<PageListResultOfVideo>(){}.getType();
			if (response.getContent() != null)
			{
				// The casts that follow rely on pharseZipResult having replaced the response
				// content with an object of zipType.
				RequestHelper.pharseZipResult(response, zipType);
				// 赋值 - 刷新和加载更多
				PageListResultOfVideo pageListResultOfVideo = (PageListResultOfVideo) response.getContent();
				List<VideoInfo> videos = pageListResultOfVideo.getData();
				// A refresh clears the list even when the new page is empty, so the empty view
				// appears. A load-more with no items leaves the shown rows untouched and only
				// shows a toast.
				if(isRefresh)  // 刷新
				{
					mList.clear();
					if(videos != null && videos.size() > 0)
					{
						mList.addAll(videos);
					}
					else
					{
						showToast("没有更多数据");
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					if(videos != null && videos.size() > 0)
					{
						mList.addAll(videos);
						adapter.notifyDataSetChanged();
					}
					else
					{
						showToast("没有更多数据");
					}
				}
			}
			// This runs even when the content is null, so the spinner and the progress bar are
			// always dismissed once a course response arrives.
			isLoading = false;
			listView.onRefreshComplete();
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		}
		
		if(mTag.equals("System/GetGradeList"))
		{
			Type zipType = new TypeToken<PageListResultOfGrade>(){}.getType();
			if (response.getContent() != null) 
			{
				RequestHelper.pharseZipResult(response, zipType);
				// 年级列表
				PageListResultOfGrade pageListResultOfGrade = (PageListResultOfGrade) response.getContent();
				//保存到本地
				SharedPreferencesUtil.setStringValueByKey("System/GetGradeList" + UserUtil.getInstance().getFUID(), JsonUtil.toJson(pageListResultOfGrade));
			}
			
		}
		
		if(mTag.equals("System/GetAcademicSubjectList"))
		{
			Type zipType = new TypeToken<AcademicSubjects>(){}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				// 获取学科选择全部列表
				AcademicSubjects academicSubjects = (AcademicSubjects) response.getContent();
				//保存到本地
				SharedPreferencesUtil.setStringValueByKey("System/GetAcademicSubjectList" + UserUtil.getInstance().getFUID(), JsonUtil.toJson(academicSubjects));
			}
		}
		
	}
	
	/**
	 * 请求错误返回
	 */
	@Override
	public void onFailed(String mTag, String error) 
	{
		if(error != null)
		{
			showToast(error);
		}
		// Only the course list controls the loading flag, the pull spinner, the progress bar and
		// the content layout, the same as in onSuccess.
		if(mTag.equals("SyncClassroom/GetVideoCourseList"))
		{
			// A failed load-more goes back to the last page that was loaded.
			if(!isRefresh && page > 1)
			{
				page--;
			}
			isLoading = false;
			listView.onRefreshComplete();
			setProgressBarVisible(false); // 进度条不显示
			setContentLayoutVisible(true); // 原界面可以显示
		}
	}
	
	/**
	 * 刷新监听事件
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// A pull that arrives while a request is running does nothing, and the header stays until
		// the running request calls onRefreshComplete.
		if(!isLoading)
		{
			isRefresh = true;
			page = 1;  // 将page初始化为1   
			getVideoCourseList();
			// setRefreshing keeps the pull header showing until onSuccess or onFailed calls
			// onRefreshComplete.
			listView.setRefreshing();
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getResources().getString(R.string.xlistview_header_last_time)+formatter.format(date));
		}
		
	}
	
	/**
	 * 加载更多监听事件
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if(!isLoading)
		{
			isRefresh = false;
			// For example, after the first page (page 1, 15 rows), a pull-up asks for page 2 with
			// 15 rows. If that request fails, onFailed steps page back to 1.
			page++;
			getVideoCourseList();
			listView.setRefreshing();
		}
		
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.scenery_main_iv_attention:
			startKLActivity(MyVideoCoursesActivity.class, new Intent());
			break;

		default:
			break;
		}
	}

	/**
	 * TitleBar 点击事件
	 */
	@Override
	public void onLeftClick() 
	{
		finish();
	}
	@Override
	public void onMiddleClick() 
	{

	}
	@Override
	public void onRightClick() 
	{
		// The right title text "选课程" opens the course selection screen.
		startKLActivity(ParentSynClassroomSelectActivity.class, new Intent());
	}
	
	
}
