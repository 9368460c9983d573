/*
 * Lets the user pick one student of a class: it loads the class's students from the server,
 * filters them locally as the search text changes, and returns the tapped student to the caller as
 * the activity result. The server reply arrives in onSuccess or onFailed and is posted to mHandler
 * on the main looper, which stores allstudentList and refills the adapter's list. Each text change
 * goes to a background QKSearchThread that is started on first use. That thread reads
 * allstudentList, filters it, and posts the matches back to the same mHandler. The search thread
 * is quit in onDestroy.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.ClearEditText;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceSearchStudentAdapter;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceStudent;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤学生查询
 */
public class AttendanceSearchStudentActivity extends BaseActivity
{
	
	public int[] ids = new int[] { R.id.student_search_back_btn };

	/**
	 * Message codes for mHandler; they must differ from QKSearchThread.QK_SEARCH_STUDENT (0),
	 * because search results are posted to the same handler.
	 */
	private static final int HANDLER_GET_ATTENDANCE_STUDENTS_SUCCESS = 1;
	private static final int HANDLER_GET_ATTENDANCE_STUDENTS_FAILED = 2;
	
	private String classId;//班级ID
	/**
	 * Set once the progress bar has been shown for the first load, so later calls to
	 * getAttendanceStudents load without showing it again.
	 */
	private boolean isFirst;
	
	// UI
	private ClearEditText etSearch;
	private ImageButton btnCancle;
	private ListView lvStudent;// 显示学生列表
	private ImageView ivLoadTips;// 显示加载提示

	// 适配器
	private AttendanceSearchStudentAdapter studentAdapter;

	private QKSearchThread mQKSearchThread;

	// 保存数据
	private List<AttendanceStudent> studentList;//适配器数据源
	/**
	 * Replaced as a whole on each successful load and read by the search thread; while it is null,
	 * every search returns an empty list.
	 */
	private List<AttendanceStudent> allstudentList;//从网络请求获取的当前班级所有学生，用于搜索的源

	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case HANDLER_GET_ATTENDANCE_STUDENTS_SUCCESS:
				// Stored even when null or empty, so later searches then find no students.
				allstudentList = (List<AttendanceStudent>) msg.obj;
				
				if (allstudentList != null && allstudentList.size() > 0)
				{
					ivLoadTips.setVisibility(View.GONE);
					lvStudent.setVisibility(View.VISIBLE);
					LogUtil.i("allstudentList", JsonUtil.toJson(allstudentList));
					
					// The adapter was built over this same list object, so it is cleared and
					// refilled in place rather than replaced.
					studentList.clear();
					studentList.addAll(allstudentList);
					studentAdapter.notifyDataSetChanged();
				}
				else
				{
					ivLoadTips.setVisibility(View.VISIBLE);
					lvStudent.setVisibility(View.GONE);
				}
				setProgressBarVisible(false);
				break;
			case HANDLER_GET_ATTENDANCE_STUDENTS_FAILED:
				setProgressBarVisible(false);
				break;
			case QKSearchThread.QK_SEARCH_STUDENT:
				List<AttendanceStudent> dlist = (List<AttendanceStudent>) msg.obj;
				if (dlist != null && dlist.size() > 0)
				{
					ivLoadTips.setVisibility(View.GONE);
					lvStudent.setVisibility(View.VISIBLE);
					
					studentList.clear();
					studentList.addAll(dlist);
					studentAdapter.notifyDataSetChanged();
				}
				else
				{
					// An empty result with a blank search box leaves the current list on screen;
					// only a non-blank keyword with no matches shows the tip image.
					if (!StringUtils.isNull(etSearch.getText().toString().trim()))
					{
						ivLoadTips.setVisibility(View.VISIBLE);
						lvStudent.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onLeftClick() {
		
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		View view = loadContentView(R.layout.activity_main_attendance_searchstudent);
		setContentLayoutVisible(true);
		setTitleBarVisible(false);
		initView(view);
		
		// May be null if the caller sent no "classId" extra; it is passed to the request
		// unchanged.
		classId = getIntent().getStringExtra("classId");
		getAttendanceStudents();
	}
	/**
	 * @category 获取当前班级的所有学生
	 */
	private void getAttendanceStudents()
	{
		if (!isFirst)
		{
			setProgressBarVisible(true);
			isFirst = true;
		}
		
		Object[] values = new Object[] { classId };
		
		// The path string is also the tag that onSuccess compares against to recognise this reply.
		KLApplication.getInstance_2().doRequest(this, "Attendance/GetAttendanceStudents"
				, AttendanceWebParam.paraGetAttendanceStudents, values, mWebService, mWebService);
	}
	
	private void initView(View view)
	{
		etSearch = (ClearEditText) view.findViewById(R.id.student_search_content_et);
		btnCancle = (ImageButton) view.findViewById(R.id.student_search_back_btn);
		ivLoadTips = (ImageView) view.findViewById(R.id.loadTips_imageview);
		lvStudent = (ListView) view.findViewById(R.id.attendance_searchstudent_listview);
		
		studentList = new ArrayList<AttendanceStudent>();
		studentAdapter = new AttendanceSearchStudentAdapter(mContext, studentList);
		
		lvStudent.setAdapter(studentAdapter);
		// Item taps reach onItemClick below, which returns the chosen student.
		lvStudent.setOnItemClickListener(this);
		
		etSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String keyword = s.toString();
				// The thread is created on the first keystroke and reused after that; start() runs
				// before requestStudentSearch, so getLooper() there has a looper to return.
				if (mQKSearchThread == null)
				{
					mQKSearchThread = new QKSearchThread(THREAD_NAME);
					mQKSearchThread.start();
				}
				mQKSearchThread.requestStudentSearch(keyword);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		hideIMM();
		// putExtra takes this object, so AttendanceStudent has to be Serializable or Parcelable
		// for the code to compile.
		AttendanceStudent studentInfo = (AttendanceStudent) lvStudent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("studentInfo", studentInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response)
	{		
		// Replies with other tags are ignored, and a reply with null content posts nothing.
		if (mTag.equals("Attendance/GetAttendanceStudents"))
		{
			// 学生列表
			Type zipType = new TypeToken<List<AttendanceStudent>>()
			{
			}.getType();

			if (response.getContent() != null)
			{

				// The cast below depends on this call having left a List<AttendanceStudent> as the
				// response content.
				RequestHelper.pharseZipResult(response, zipType);

				List<AttendanceStudent> attendanceStudents = (List<AttendanceStudent>) response.getContent();
				// Sent through mHandler so that all view changes run on the main thread.
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_ATTENDANCE_STUDENTS_SUCCESS;
				msg.obj = attendanceStudents;
				mHandler.sendMessage(msg);
			}
		}
		
	}

	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		if (errorMsg != null)
		{
			showToast(errorMsg);
		}
		// Every failure, whatever its tag, only hides the progress bar here; the list views stay
		// as they were.
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_GET_ATTENDANCE_STUDENTS_FAILED;
		mHandler.sendMessage(msg);
	}
	
	private void hideIMM()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
		case R.id.student_search_back_btn:
			hideIMM();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mQKSearchThread != null)
		{
			// quit() stops the looper and drops queued search messages; a search that is already
			// running can still post its result.
			mQKSearchThread.quit();
		}
	}

	private static final String THREAD_NAME = "searchStudentForQK";

	/**
	 * 查询学生线程
	 */
	class QKSearchThread extends HandlerThread implements Handler.Callback
	{

		private Handler mSearchThreadHandler;
		public static final int QK_SEARCH_STUDENT = 0;

		public QKSearchThread(String name)
		{
			super(name);
		}

		public void requestStudentSearch(String conditions)
		{

			if (mSearchThreadHandler == null)
			{
				// Bound to this thread's looper with this object as callback, so handleMessage and
				// the filtering run off the main thread.
				mSearchThreadHandler = new Handler(getLooper(), this); // 获得该类的handler对象，并将其发送的消息放入该Handler所在线程的消息队列中
			}

			// 将搜索消息发送到搜索handler中处理
			// 先移除这个handler中其他的消息
			// 如此只执行最后一次搜索，减少执行次数，提高性能
			mSearchThreadHandler.removeMessages(QK_SEARCH_STUDENT);
			Message message = mSearchThreadHandler.obtainMessage();
			message.obj = conditions;
			message.what = QK_SEARCH_STUDENT;
			mSearchThreadHandler.sendMessage(message);
		}

		/** 在消息队列中实现对消息的处理，此处是对于QK_SEARCH_STUDENT消息的处理（查询） */
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case QK_SEARCH_STUDENT:
				String keyword = (String) msg.obj;
				Message message = new Message();
				message.obj = getStudentList(keyword);
				message.what = QK_SEARCH_STUDENT;
				mHandler.sendMessage(message);// 将查询结果发送回主线程，改变相应UI
				break;
			default:
				break;
			}
			return true;
		}

		/**
		 * 在全部数据中查找符合条件的项
		 */
		private List<AttendanceStudent> getStudentList(String skey)
		{
			// A new list is built on each call; the main thread copies its items into studentList
			// rather than keeping it.
			List<AttendanceStudent> filterStudentList = new ArrayList<AttendanceStudent>();

			// 学生数据尚未加载
			if (allstudentList == null)
			{
				return filterStudentList;
			}

			// 如果关键字为空，则清除各项的关键字并返回全部数据
			if (StringUtils.isNull(skey))
			{
				filterStudentList.clear();
				for (AttendanceStudent studentItem : allstudentList)
				{
					if (!StringUtils.isNull(studentItem.getKeyWord()))
					{
						// An empty keyword clears the keyword stored on every student, so no
						// earlier match remains on the shared objects.
						studentItem.setKeyWord("");
					}
				}
				filterStudentList.addAll(allstudentList);
				return filterStudentList;
			}

			filterStudentList.clear();
			// 如果不为空，则在全部数据中查找符合条件的数据，并且为符合条件的数据添加关键字
			for (AttendanceStudent studentItem : allstudentList)
			{
				// A keyword that isNumeric accepts, such as "1203", matches students whose
				// FStudentID contains it, such as "20120301"; students with a null FStudentID are
				// skipped.
				if (StringUtils.isNumeric(skey))
				{
					if (studentItem.getFStudentID() != null)
					{
						if (studentItem.getFStudentID().indexOf(skey) > -1)
						{
							// The keyword is written onto the shared student object, which is also
							// the object held in the main thread's studentList.
							studentItem.setKeyWord(skey);
							filterStudentList.add(studentItem);
						}
					}
				}
				else
				{
					// Any other keyword matches only when its first character passes isChinese and
					// the name contains the whole keyword; a keyword such as "ab" matches no one.
					if (StringUtils.isChinese(skey.charAt(0))
							&& studentItem.getName().contains(skey))
					{
						studentItem.setKeyWord(skey);
						filterStudentList.add(studentItem);
					}
				}
			}

			return filterStudentList;
		}
	}
}
