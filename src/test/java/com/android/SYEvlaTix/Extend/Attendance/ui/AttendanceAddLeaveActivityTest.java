/*
 * Exercises the leave form reached from the head teacher's attendance screen, using the Flow and
 * Screens helpers against the test backend. The first test picks a student through the search
 * screen and hands the result back with receiveResult. It then sets start and end with the date
 * and time pickers, submits, and checks that the teacher's day list now shows the leave. The
 * second test checks three refusals: no student chosen, an end on the previous day, and an end
 * equal to the start. Each refusal leaves the form open.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceStudent;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceAddLeaveActivityTest
{
	@Test
	public void headTeacherWritesALeaveThatTheClassAttendanceShows() throws Exception
	{
		Activity teacher = Flow.teacher("13800000001");
		// The right button in the teacher screen's title bar leads to the leave form.
		Activity add = Screens.follow(teacher, teacher.findViewById(R.id.rightBtn));

		// the student comes from the class's students, found by name
		add.findViewById(R.id.leave_add_student).performClick();
		// The student field starts the search for a result. The intent is kept so the result can
		// be routed back to that same request below.
		Intent toSearch = shadowOf(add).getNextStartedActivityForResult().intent;
		Activity search = Screens.open(toSearch);
		View found = search.getWindow().getDecorView();
		// Before any filter, the search lists every student of the class along with their numbers.
		assertTrue(Screens.shows(found, "赵小刚").containsAll(List.of("李小明", "2016010101", "2016010102")));
		((EditText) search.findViewById(R.id.student_search_content_et)).setText("李");
		// The filter is awaited rather than asserted at once: the test polls until the student who
		// does not match the typed text has dropped out.
		Screens.await(() -> !Screens.texts(found).contains("赵小刚"));
		Screens.tap(found, "李小明");
		// Robolectric does not pass results between activities on its own, so the search screen's
		// result intent is delivered to the form by hand.
		shadowOf(add).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("李小明", ((EditText) add.findViewById(R.id.leave_add_student)).getText().toString());

		// One day after today is used for both ends, so only the times differ: 08:00 to 17:30.
		LocalDate day = LocalDate.now().plusDays(1);
		add.findViewById(R.id.leave_add_starttime).performClick();
		Flow.pickDate(add, day);
		Flow.pickTime(add, 8, 0);
		add.findViewById(R.id.leave_add_endtime).performClick();
		Flow.pickDate(add, day);
		Flow.pickTime(add, 17, 30);
		// The end field shows the day in ISO form, a space, and the time as HH:mm.
		assertEquals(day + " 17:30", ((EditText) add.findViewById(R.id.leave_add_endtime)).getText().toString());
		((EditText) add.findViewById(R.id.leave_add_Content)).setText("家中有事请假一天");
		add.findViewById(R.id.leave_add_QJ_Btn).performClick();
		// Submission goes to the backend, so the test waits for the form to finish before reading
		// the toast.
		Screens.await(add::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// the teacher screen reloads on the broadcast; that day now shows the leave
		PullToRefreshListView list = (PullToRefreshListView) teacher.findViewById(R.id.activity_main_attendance_teacher_lv);
		// Waiting until the list stops refreshing means the reload that followed the submission
		// has completed.
		Screens.await(() -> !list.isRefreshing());
		teacher.findViewById(R.id.activity_main_attendance_teacher_detail_rl).performClick();
		Flow.pickDate(teacher, day);
		// The student's row for the chosen day now shows the leave and its start time.
		assertTrue(Screens.shows(teacher.getWindow().getDecorView(), "李小明").containsAll(List.of("请假", "08:00")));
	}

	@Test
	public void aLeaveThatDoesNotEndAfterItStartsIsRefused() throws Exception
	{
		Activity teacher = Flow.teacher("13800000001");
		Activity add = Screens.follow(teacher, teacher.findViewById(R.id.rightBtn));
		add.findViewById(R.id.leave_add_QJ_Btn).performClick();
		// An empty form is refused for lacking a student before any time is checked.
		assertEquals("请选择请假学生", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.leave_add_student).performClick();
		AttendanceStudent student = new AttendanceStudent();
		student.setId("ST003");
		student.setName("赵小刚");
		// The search screen is skipped here: a student entity is returned directly as the
		// studentInfo extra.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("studentInfo", student));
		LocalDate day = LocalDate.now().plusDays(3);
		add.findViewById(R.id.leave_add_starttime).performClick();
		Flow.pickDate(add, day);
		Flow.pickTime(add, 8, 0);

		// an end on the day before, though later in the day; then an end equal to the start
		add.findViewById(R.id.leave_add_endtime).performClick();
		// The day before at 18:00 is later in the day than 08:00, so the refusal shows that the
		// date counts, not the time alone.
		Flow.pickDate(add, day.minusDays(1));
		Flow.pickTime(add, 18, 0);
		add.findViewById(R.id.leave_add_QJ_Btn).performClick();
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.leave_add_endtime).performClick();
		Flow.pickDate(add, day);
		Flow.pickTime(add, 8, 0);
		// Resetting the toasts keeps the earlier, identical message from satisfying the second
		// check.
		ShadowToast.reset();
		add.findViewById(R.id.leave_add_QJ_Btn).performClick();
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the form.
		assertFalse(add.isFinishing());
	}
}
