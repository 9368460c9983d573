/*
 * Tests the head teacher's attendance screen. A day picked with the date picker loads the class's
 * attendance for that day, and a leave row opens a dialog with the leave's details. The second
 * test starts a pull-down refresh between setting the date and pressing done. It expects the list
 * to end up showing the picked day, not today.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceForTeacherActivityTest
{
	@Test
	public void headTeacherPicksADayAndOpensALeaveOfTheClass() throws Exception
	{
		Activity a = Flow.teacher("13800000001");
		a.findViewById(R.id.activity_main_attendance_teacher_detail_rl).performClick();
		String yesterday = LocalDate.now().minusDays(1).toString();
		Flow.pickDate(a, LocalDate.now().minusDays(1));
		List<String> texts = Screens.shows(a.getWindow().getDecorView(), "赵小刚");
		// The day's list names the class and the date, shows each student's times, and shows the
		// leave with its start for the absent student.
		assertTrue(texts.toString(), texts.containsAll(List.of("一年级1班考勤记录", yesterday, "李小明", "07:40", "13:10", "请假", "08:00")));

		((View) Screens.find(a.getWindow().getDecorView(), "请假").getParent()).performClick();
		// The click went to the parent of the 请假 text, which is the row. The dialog that row opens
		// lists the leave.
		List<String> leave = Screens.texts(Screens.dialog());
		// The period is shown as the start, 至, then the end, each given as a date and HH:mm.
		assertTrue(leave.toString(), leave.containsAll(List.of("一年级1班 赵小刚", "王老师", "感冒发烧，上午去医院看病", yesterday + " 08:00至" + yesterday + " 12:00")));
	}

	@Test
	public void aDayPickedWhileAReloadIsOutIsLoadedAfterIt() throws Exception
	{
		Activity a = Flow.teacher("13800000001");
		a.findViewById(R.id.activity_main_attendance_teacher_detail_rl).performClick();
		// Idling lets the date picker fragment appear. It is then found under an empty tag.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("");
		// The picker's months count from zero, so the month is set as getMonthValue() minus one.
		LocalDate yesterday = LocalDate.now().minusDays(1);
		((DatePicker) picker.getView().findViewById(com.EvlaTix.Core.R.id.animator)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
		// a pull-down (of today) is still out when the day is picked
		((AttendanceForTeacherActivity) a).onPullDownToRefresh(null);
		// Pressing done asks for the picked day while the reload started just before is still
		// unanswered.
		picker.getView().findViewById(com.EvlaTix.Core.R.id.done).performClick();
		// The list shows the picked day, so the later request's result is the one that stays.
		assertTrue(Screens.shows(a.getWindow().getDecorView(), "赵小刚").contains(yesterday.toString()));
	}
}
