/*
 * Shows a weekly timetable in a TableFixHeaders grid. onCreate sizes the columns and installs
 * FamilyScheduleAdapter, which starts with placeholder rows, then postSchedule requests
 * "Courses/GetCourseInfo". onSuccess unpacks the reply into an MciSchedule, and reScheduleList
 * turns it into up to three period blocks (morning, afternoon, evening). Each block is a
 * ScheduleTypes holding one Schedule row per lesson, whose data list holds the block label at
 * position 0 and one subject per day after it. The adapter lays the blocks out in order, each
 * preceded by a hidden spacer row, and maps grid rows back to blocks by walking their sizes. The
 * widths array and the today field, both set in onCreate, drive column widths and today's
 * highlight.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.Table.BaseTableAdapter;
import com.EvlaTix.Core.Widget.Table.TableFixHeaders;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Extend.ParentTeam.WebEntity.MciSchedule;
import com.android.SYEvlaTix.Extend.ParentTeam.WebEntity.MciScheduleItem;
import com.android.SYEvlaTix.Extend.ParentTeam.WebEntity.ParentWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 家长通课程表
 */
public class ParentScheduleActivity extends BaseActivity {

	/**
	 * Day headers, Monday first; reScheduleList takes only the first mColumnCount of them, and the
	 * adapter reads header i+1 for day column i.
	 */
	private static final String[] weeks = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};

	private FamilyScheduleAdapter baseTableAdapter;
	private TableFixHeaders tableFixHeaders;

	private int perWidth = 70; //课程表条目宽度
	private int firstWidth = 70; //课程表第一列条目宽度
	/**
	 * Pixel widths indexed by adapter column + 1: index 0 is the period label column, indices 1 to
	 * 7 are the days.
	 */
	private int[] widths;

	/**
	 * Number of day columns that share the screen width beside the label column; further day
	 * columns scroll sideways.
	 */
	private int displayCount = 5;

	/**
	 * Day of week from 1 (Monday) to 7 (Sunday), compared with adapter column + 1 in getBody to
	 * highlight today's lessons.
	 */
	private int today = 0;
	private boolean isTeacher = false;

	/**
	 * Sent as the only request parameter for non-teachers; stays empty when no user info or parent
	 * identity is available.
	 */
	private String classId = "";

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);

		tableFixHeaders = new TableFixHeaders(mContext);
		loadContentView(tableFixHeaders);

		setProgressBarVisible(false);
		setContentLayoutVisible(true);

		String title = getResources().getString(R.string.main_parent_schedule);
		// When UserUtil's own type is 1, the title is prefixed with the parent identity's class
		// name.
		if(UserUtil.getInstance().getFType()==1){
			title = UserUtil.getInstance().getParentIdentityInfo().getFClassName() + " " + title;
		}
		getTitleBar().setMiddleText(title);
		getTitleBar().setLeftBackgroundResource(R.drawable.btn_bar_back);
		showTitleBar(true, true, false);

		today = getTodayWeek();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Example: a 1080 px screen gives (1080 - 70) / 5 = 202 px per day, so Monday to Friday
		// fill the width exactly. These widths are raw pixels, while row heights are scaled by
		// density.
		perWidth = (screenWidth - firstWidth) / displayCount;
		widths = new int[]{firstWidth, perWidth, perWidth, perWidth, perWidth, perWidth, perWidth, perWidth};

		// Created after widths is filled because getWidth reads it; the constructor loads
		// placeholder rows, so an empty timetable shows until the reply arrives.
		baseTableAdapter = new FamilyScheduleAdapter(this);
		tableFixHeaders.setAdapter(baseTableAdapter);

		if (UserUtil.getInstance().getUserInfo() != null) {
			// Type 2 marks a teacher; a teacher sends no class id and sees the class name under
			// each subject.
			isTeacher = UserUtil.getInstance().getUserInfo().getFType() == 2;

			if (!isTeacher) {
				if (UserUtil.getInstance().getUserInfo().getParentIdentity() != null)
					classId = UserUtil.getInstance().getUserInfo().getParentIdentity().getFCID();
			}
		}else{
			classId = "";
		}
		// Sent last because postSchedule reads isTeacher and classId, both settled just above.
		postSchedule();
	}

	/**
	 * Vertical placement of label text in the first column; a label split over two rows uses
	 * Bottom on the upper row and Top on the lower so the two characters meet at the row boundary.
	 */
	private static enum Center {
		Top, Bottom, Middle
	}

	/**
	 * 获取课程表
	 */
	private void postSchedule() {

		// One-element parameter array: null for a teacher, otherwise the class id.
		Object[] object = new Object[] { isTeacher ? null : classId };

		// The reply comes back through onSuccess or onFailed with the same tag string.
		KLApplication.getInstance_2().doRequest(mContext, "Courses/GetCourseInfo",
        		ParentWebParam.paraGetCourseInfo, object,mWebService,mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult o) {
		MciSchedule content = null;
		if (mTag.equals("Courses/GetCourseInfo")) {
			if (o.getContent() != null) {
				Type t = new TypeToken<MciSchedule>() {
				}.getType();

				// Decodes the zipped content in place, so getContent afterwards returns an object
				// built for type t.
				RequestHelper.pharseZipResult(o, t);

				content = (MciSchedule) o.getContent();
			}

			// Called even when content stays null, so the "no course info" toast is shown.
			reScheduleList(content);
		}
	}

	private void reScheduleList(MciSchedule mSchedule) {
		// One lesson list per weekday, Monday at index 0.
		ArrayList<ArrayList<MciScheduleItem>> mCourseRecords = mSchedule != null ? mSchedule.getFCourseRecords() : null;
		if (mSchedule == null || mCourseRecords == null) {
			showToast("未设置课程信息");
			return;
		}

		// Five columns if Saturday and Sunday are both empty, six if only Sunday is. If the
		// records hold fewer than seven day lists, the count falls to the number of day lists.
		int mColumnCount = 7;//默认7列
		try {
			if ( (mCourseRecords.get(5) == null || mCourseRecords.get(5).size() == 0)
					&& (mCourseRecords.get(6) == null || mCourseRecords.get(6).size() == 0) ) {
				mColumnCount = 5;
			} else if ( (mCourseRecords.get(6) == null || mCourseRecords.get(6).size() == 0)
					&& (mCourseRecords.get(5) != null || mCourseRecords.get(5).size() != 0) ) {
				mColumnCount = 6;
			}
		} catch (Exception e) {
			mColumnCount = Math.min(mColumnCount, mCourseRecords.size());
		}

		// Lesson count per block: index 0 morning, 1 afternoon, 2 evening.
		ArrayList<Integer> nodeConfigs = mSchedule.getFNodeConfig();
		int mRowCount = getTotalSchedule(nodeConfigs);//一共有多少节图表
		ScheduleTypes[] familys;
		// The last block with lessons sets the block count, and one spacer row per block is added.
		// Example: [4, 4, 2] gives 10 + 3 = 13 grid rows in three blocks; [4, 0, 0] gives 4 + 1 =
		// 5 rows in one block. A zero block before a later nonzero one still gets its spacer but
		// no lesson rows.
		if (nodeConfigs.get(2)>0) {
			familys = new ScheduleTypes[] { new ScheduleTypes(""), new ScheduleTypes(""), new ScheduleTypes("") };
			mRowCount = mRowCount + 3;//上午，下午，晚上各有一级
		} else if (nodeConfigs.get(1)>0) {
			familys = new ScheduleTypes[] { new ScheduleTypes(""), new ScheduleTypes("") };
			mRowCount = mRowCount + 2;//上午，下午各有一级
		} else if (nodeConfigs.get(0)>0) {
			familys = new ScheduleTypes[] { new ScheduleTypes("") };
			mRowCount = mRowCount + 1;//上午有一级
		} else {
			showToast("未设置课程信息");
			return;
		}

		List<String> mHeader = new ArrayList<String>();
		mHeader.add("");
		// Header list is "" for the label column, then Monday onward, so its size is mColumnCount
		// + 1 to match getHeader's column + 1 lookup.
		for (int i = 0; i < mColumnCount; i++)
			mHeader.add(weeks[i]);

		// Blocks are filled before notifying, because the adapter computes row positions from
		// block sizes.
		createSchedule(familys, mCourseRecords, nodeConfigs);
		// Replaces the adapter's placeholder blocks, counts and headers, then redraws the grid.
		baseTableAdapter.notifyDataSetChanged(mRowCount, mColumnCount, mHeader, familys);

	}

	/**
	 * 获取总课节数
	 */
	private int getTotalSchedule(ArrayList<Integer> nodeConfigs) {

		// Sum of every entry, e.g. [4, 4, 2] gives 10.
		int mRowCount = 0;

		for (int i = 0; i < nodeConfigs.size(); i++) {
			int rows = nodeConfigs.get(i);
			mRowCount += rows;
		}

		return mRowCount;
	}

	/**
	 * 准备课程表主体数据依据
	 * @param familys 课程表级别
	 * @param mCourseRecords 课表详细
	 * @param nodeConfigs 课节设置
	 */
	private void createSchedule(ScheduleTypes[] familys, ArrayList<ArrayList<MciScheduleItem>> mCourseRecords,
			ArrayList<Integer> nodeConfigs) {
		//初始化
		for (int i = 0; i < familys.length; i++) {
			// Block i gets as many empty rows as entry i of nodeConfigs.
			int rows = nodeConfigs.get(i);
			createEmptySchedule(0, rows, familys, i, mCourseRecords);//创建单个一级，上下午/晚上
		}
		//填充数据
		for (int j = 0; j < mCourseRecords.size(); j++) {
			if (mCourseRecords.get(j)!=null){
				filterSchedule(mCourseRecords.get(j), j, nodeConfigs, familys);
			}
		}
	}

	/**
	 * 初始化空主体
	 * @param start 从第几行开始
	 * @param rows 每一级行数
	 * @param familys 课程表主体
	 * @param familysIndex 第几级
	 * @param mCourseRecords 课表详细
	 */
	private void createEmptySchedule(int start, int rows, ScheduleTypes[] familys, int familysIndex,
			ArrayList<ArrayList<MciScheduleItem>> mCourseRecords) {

		// Label placement: for an even count the two characters go on the two middle rows, for an
		// odd count both go stacked on the middle row. Example: rows 4 gives start_2 1, so rows 1
		// and 2; rows 3 gives start_2 1 with a stacked label; rows 2 gives rows 0 and 1; rows 0
		// runs no loop, so no label.
		int start_2 = -1;
		int type = -1;//显示在中间还是靠偏一点

		if (rows % 2 == 0) {
			type = 0;
			start_2 = rows / 2 - 1;//偏移
		} else {
			type = 1;
			start_2 = (int) Math.floor(rows / 2);//偏移
		}

		for (int row = 0; row < rows; row++) {

			List<String> data = new ArrayList<String>();

			// Position 0 holds the label, then one empty cell per day list, so the cell count
			// follows mCourseRecords.size() and not mColumnCount.
			data.add("");
			int length = mCourseRecords.size();
			for (int j = 0; j < length; j++)
				data.add("");
			Schedule device = new Schedule(data);

			if (type == 0) {
				if (row == start_2) {
					setFirstBody(familysIndex, true, 0, device);
				} else if (row == start_2 + 1) {
					setFirstBody(familysIndex, false, 0, device);
				}
			} else if (row == start_2) {
				setFirstBody(familysIndex, false, 1, device);
			}

			// Rows are appended in order, so list index equals lesson number minus one, which
			// filterSchedule relies on.
			familys[familysIndex].list.add(device);
		}
	}

	/**
	 * 设置第一列文本
	 * @param familysIndex 第几级
	 * @param isStart 第一列第几行
	 * @param type 一级行数
	 * @param device
	 */
	private void setFirstBody(int familysIndex, boolean isStart, int type, Schedule device) {
		// Block 0 is morning, 1 afternoon, 2 evening. Type 0 splits the two-character label over
		// two rows, with isStart marking the upper one; type 1 puts both characters on one row as
		// two lines.
		if (familysIndex == 0) {
			if (type == 0) {
				if (isStart) {
					device.setCenter(Center.Bottom);//上
					device.changeValue(0, "上");
				} else {
					device.setCenter(Center.Top);
					device.changeValue(0, "午");
				}
			} else {
				device.setCenter(Center.Middle);
				device.changeValue(0, "上\n午");
			}
		} else if (familysIndex == 1) {
			if (type == 0) {
				if (isStart) {
					device.setCenter(Center.Bottom);//下
					device.changeValue(0, "下");
				} else {
					device.setCenter(Center.Top);
					device.changeValue(0, "午");
				}
			} else {
				device.setCenter(Center.Middle);
				device.changeValue(0, "下\n午");
			}
		} else if (familysIndex == 2) {
			if (type == 0) {
				if (isStart) {
					device.setCenter(Center.Bottom);//晚
					device.changeValue(0, "晚");
				} else {
					device.setCenter(Center.Top);
					device.changeValue(0, "上");
				}
			} else {
				device.setCenter(Center.Middle);
				device.changeValue(0, "晚\n上");
			}
		}
	}

	/**
	 * 填充课表数据
	 * @param items 当前column数据
	 * @param column 当前column
	 * @param nodeConfigs 课节设置
	 * @param familys 课程表数据
	 */
	private void filterSchedule(ArrayList<MciScheduleItem> items, int column, ArrayList<Integer> nodeConfigs,
			ScheduleTypes[] familys) {
		// 解析单个
		for (int i = 0; i < items.size(); i++) {
			MciScheduleItem item = items.get(i);
			// FNode is the 1-based lesson number within its block, and FTimeSlot picks the block.
			int index = item.getFNode();// 当前属于那节课程
			int timeSlot = item.getFTimeSlot();//属于那一级
			String name = "";
			// Teachers see the class name on a second line under the subject.
			if (isTeacher){
				name=item.getFSubjectName()+"\n"+item.getFClassName();
			}else{
				name=item.getFSubjectName();
			}
			// Cells are written at day index + 1 because position 0 is the label. Example: an item
			// in Tuesday's list (column 1) with slot 1 and node 3 lands in afternoon row index 2,
			// cell 2. Slots other than 0 to 2 are dropped.
			if (timeSlot == 0) { // 上午
				familysChageValue(familys, 0, index - 1, column + 1, name);
			} else if (timeSlot == 1) { // 下午
				familysChageValue(familys, 1, index - 1, column + 1, name);
			} else if (timeSlot == 2) { // 晚上
				familysChageValue(familys, 2, index - 1, column + 1, name);
			}
		}
	}

	/**
	 * 填充数据
	 * @param familys
	 * @param familysIndex 第几级
	 * @param index 改数据属于第几排
	 * @param column 改数据属于那一列
	 * @param name 课程名字
	 */
	private void familysChageValue(ScheduleTypes[] familys, int familysIndex, int index, int column, String name) {
		// Any failure, such as a slot whose block was not created or a lesson number past the
		// block's rows, is swallowed, so that item is skipped and the rest still shows.
		try {
			familys[familysIndex].list.get(index).changeValue(column, name);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Nothing is shown when no message is given.
		if (errorMsg != null)
			showToast(errorMsg);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onMiddleClick() {
	}


	// 初始占位数据
	private void getTestFamilys(ScheduleTypes[] familys) {
		// Eleven placeholder rows, each a label plus seven empty days: four morning, four
		// afternoon and three evening. Labels sit split on rows 1 and 2 and on rows 5 and 6, and
		// stacked on row 9, the middle evening row.
		for (int i = 0; i < 11; i++) {
			List<String> data = new ArrayList<String>();
			data.add("");
			data.add("");
			data.add("");
			data.add("");
			data.add("");
			data.add("");
			data.add("");
			data.add("");
			if (i < 4) {
				Schedule device = new Schedule(data);
				if (i == 1) {
					device.setCenter(Center.Bottom);
					device.changeValue(0, "上");
				} else if (i == 2) {
					device.setCenter(Center.Top);
					device.changeValue(0, "午");
				}
				familys[0].list.add(device);
			} else if (i < 4 + 4) {
				Schedule device = new Schedule(data);
				if (i == 5) {
					device.setCenter(Center.Bottom);
					device.changeValue(0, "下");
				} else if (i == 6) {
					device.setCenter(Center.Top);
					device.changeValue(0, "午");
				}
				familys[1].list.add(device);
			} else {
				Schedule device = new Schedule(data);
				if (i == 9) {
					device.changeValue(0, "晚\n上");
					device.setCenter(Center.Middle);
				}
				familys[2].list.add(device);
			}
		}
	}

	/**
	 * One block of lesson rows; its name is always empty here and only read by getFamilyView.
	 */
	private class ScheduleTypes {
		private final String name;
		private final List<Schedule> list;

		ScheduleTypes(String name) {
			super();
			this.name = name;
			list = new ArrayList<Schedule>();
		}

		public int size() {
			return list.size();
		}

		public Schedule get(int i) {
			return list.get(i);
		}

	}

	/**
	 * One grid row: the label at 0, then one subject per day. center stays null unless set, and
	 * getFirstBody treats null as centered.
	 */
	private class Schedule {
		private List<String> data;
		private Center center;

		private Schedule(List<String> data) {
			super();
			this.data = data;
		}

		public void changeValue(int position, String value) {
			data.set(position, value);
		}

		public Center getCenter() {
			return center;
		}

		public void setCenter(Center center) {
			this.center = center;
		}

	}

	/**
	 * Row -1 and column -1 are the fixed header row and label column; other rows are counted from
	 * 0 across all blocks, spacer rows included.
	 */
	public class FamilyScheduleAdapter extends BaseTableAdapter {

		private final float density;

		private List<String> headers = new ArrayList<String>();

		/**
		 * Defaults match the placeholder data: 11 lesson rows plus 3 spacers gives 14, with seven
		 * day columns.
		 */
		private int mRowCount = 14;
		private int mColumnCount = 7;

		private ScheduleTypes[] familys;

		public FamilyScheduleAdapter(Context context) {
			super();
			familys = new ScheduleTypes[] { new ScheduleTypes(""), new ScheduleTypes(""), new ScheduleTypes("") };

			headers.add("");
			for (String weekStr : weeks)
				headers.add(weekStr);

			// Scales the dp row heights in getHeight.
			this.density = context.getResources().getDisplayMetrics().density;

			//添加课程表数据
			getTestFamilys(familys);
		}

		/**
		 * mRowCount must equal the total block rows plus one per block, so every row the table
		 * asks for maps into familys.
		 */
		public void notifyDataSetChanged(int mRowCount, int mColumnCount, List<String> headers, ScheduleTypes[] familys) {
			this.mColumnCount = mColumnCount;
			this.mRowCount = mRowCount;
			this.headers = headers;
			this.familys = familys;

			super.notifyDataSetChanged();
		}

		@Override
		public int getRowCount() {
			return mRowCount;
		}

		@Override
		public int getColumnCount() {
			return mColumnCount;
		}

		@Override
		public View getView(int row, int column, View convertView, ViewGroup parent) {
			final View view;
			// Views are recycled per type, so each builder gets back a convertView of its own
			// layout.
			switch (getItemViewType(row, column)) {
				case 0:
					view = getFirstHeader(row, column, convertView, parent);
					break;
				case 1:
					view = getHeader(row, column, convertView, parent);
					break;
				case 2:
					view = getFirstBody(row, column, convertView, parent);
					break;
				case 3:
					view = getBody(row, column, convertView, parent);
					break;
				case 4:
					view = getFamilyView(row, column, convertView, parent);
					break;
				default:
					throw new RuntimeException("wtf?");
			}
			return view;
		}

		private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.schedule_item_table_header_first, parent, false);
			} else {
				view = convertView;
			}

			final TextView textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setText(headers.get(0));
			return view;
		}

		private View getHeader(int row, int column, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.schedule_item_table_header, parent, false);
			} else {
				view = convertView;
			}

			final TextView textView = (TextView) view.findViewById(android.R.id.text1);
			// column + 1 skips the empty label-column header.
			textView.setText(headers.get(column + 1));
			return view;
		}

		private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.schedule_item_table_first, parent, false);
			} else {
				view = convertView;
			}

			if (row % 2 == 0) {
			}
			view.setBackgroundResource(android.R.color.white);

			// Label rows read the same Schedule as body cells; column -1 + 1 reads position 0, the
			// label.
			Schedule device = getDevice(row);

			final TextView textView = (TextView) view.findViewById(android.R.id.text1);

			textView.setText(device.data.get(column + 1));

			if (device.getCenter() == Center.Top) {
				textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			} else if (device.getCenter() == Center.Bottom) {
				textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			} else {
				textView.setGravity(Gravity.CENTER);
			}

			return view;
		}

		private View getBody(int row, int column, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.schedule_item_table, parent, false);
			} else {
				view = convertView;
			}

			// Alternates two backgrounds by grid row number, with spacer rows counted in the
			// parity.
			if (row % 2 == 0) {
				view.setBackgroundResource(R.drawable.bg_table_color2);
			} else {
				view.setBackgroundResource(R.drawable.bg_table_color1);
			}

			final TextView textView = (TextView) view.findViewById(android.R.id.text1);

			textView.setText(getDevice(row).data.get(column + 1));

			// today 1 is Monday, which is column 0.
			if (ParentScheduleActivity.this.today == column + 1) {
				textView.setTextColor(Color.parseColor("#075194"));
			} else {
				textView.setTextColor(Color.parseColor("#333333"));
			}

			return view;
		}

		private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.schedule_item_table_family, parent, false);
			} else {
				view = convertView;
			}

			String title = "";
			if (column == -1) {
				title = getFamily(row).name;
			}

			final TextView textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setText(title);

			// Spacer rows are never shown; their title is always empty.
			view.setVisibility(View.GONE);

			return view;
		}

		@Override
		public int getWidth(int column) {
			// Column -1 reads widths[0], the label column.
			return Math.round(widths[column + 1]);
		}

		@Override
		public int getHeight(int row) {
			// Header row 45 dp, spacer rows 15 dp except the first block's spacer at row 0, which
			// takes no height, and lesson rows 55 dp.
			int height = row == -1 ? 45 : (isFamily(row) ? (row == 0 ? 0 : 15) : 55);
			return Math.round(height * density);
		}

		final int TYPE_FIRST_HEADER = 0;
		final int TYPE_HEADER = 1;
		final int TYPE_FIRST_BODY = 2;
		final int TYPE_BODY = 3;
		final int TYPE_FAMILY = 4;

		@Override
		public int getItemViewType(int row, int column) {
			// The spacer check comes before the column -1 check, so spacer rows also get the
			// family type in the label column.
			if (row == -1 && column == -1) {
				return TYPE_FIRST_HEADER;
			} else if (row == -1) {
				return TYPE_HEADER;
			} else if (isFamily(row)) {
				return TYPE_FAMILY;
			} else if (column == -1) {
				return TYPE_FIRST_BODY;
			} else {
				return TYPE_BODY;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		/**
		 * Subtracts each block's span (size + 1) until the row is at most zero; exactly zero means
		 * a spacer. Example with sizes [4, 4, 2]: rows 0, 5 and 10 are spacers, isFamily(5) gives
		 * 5 - 5 = 0, true, and isFamily(3) gives 3 - 5 = -2, false.
		 */
		private boolean isFamily(int row) {
			int i = 0;
			while (row > 0) {
				row = row - familys[i++].size() - 1;
			}
			return row == 0;
		}

		/**
		 * The block whose span drives the row negative holds it, and a spacer maps to the block it
		 * precedes. Example: row 5 goes 5, 0, -5 with i ending at 2, giving familys[1].
		 */
		private ScheduleTypes getFamily(int row) {
			int i = 0;
			while (row >= 0) {
				row = row - familys[i++].size() - 1;
			}
			return familys[i - 1];
		}

		/**
		 * Example with sizes [4, 4, 2], row 7: 7 - 5 = 2, then 2 - 5 = -3 with i at 2. i-- gives
		 * block 1 and index 4 + -3 = 1, since afternoon rows 6 to 9 hold indices 0 to 3.
		 */
		private Schedule getDevice(int row) {
			int i = 0;
			while (row >= 0) {
				row = row - familys[i++].size() - 1;
			}

			i--;
			return familys[i].get(familys[i].size() + row);
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7, read in GMT+8
	 * regardless of the device zone. Example: Wednesday is 4 and becomes 3.
	 */
	private static int getTodayWeek() {
		int todayWeek = 7;
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(timeZone);
		String date = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(date)) {
			todayWeek = 7;
		} else if ("2".equals(date)) {
			todayWeek = 1;
		} else if ("3".equals(date)) {
			todayWeek = 2;
		} else if ("4".equals(date)) {
			todayWeek = 3;
		} else if ("5".equals(date)) {
			todayWeek = 4;
		} else if ("6".equals(date)) {
			todayWeek = 5;
		} else if ("7".equals(date)) {
			todayWeek = 6;
		}
		return todayWeek;
	}
}
