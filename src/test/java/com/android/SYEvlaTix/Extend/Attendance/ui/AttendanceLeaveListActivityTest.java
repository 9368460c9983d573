/*
 * Tests the leave list shown to a teacher who is not a head teacher. The test picks a day and
 * opens a leave's detail dialog. It then narrows the list through two dialogs, first by grade and
 * then by class. Finally it adds a leave through the backend and pulls to refresh, so the new
 * leave appears.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;
import java.util.List;

import backend.TestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttendanceLeaveListActivityTest
{
	@Test
	public void teacherFindsADaysLeavesByDateGradeAndClass() throws Exception
	{
		// 陈老师 is no head teacher: the attendance entry opens the leave list
		Activity a = Flow.teacher("13800000002");
		View root = a.getWindow().getDecorView();
		a.findViewById(R.id.activity_main_attendance_leavelist_time_rl).performClick();
		Flow.pickDate(a, LocalDate.now().minusDays(1));
		// Each row shows the class and the leave's start and end times.
		assertTrue(Screens.shows(root, "赵小刚").containsAll(List.of("一年级1班", "08:00", "12:00")));
		Screens.tap(root, "赵小刚");
		Screens.await(() -> Screens.texts(Screens.dialog()).contains("感冒发烧，上午去医院看病"));
		assertTrue(Screens.texts(Screens.dialog()).contains("一年级1班 赵小刚"));
		// Dismissing the detail dialog leaves nothing over the filter buttons.
		ShadowDialog.getLatestDialog().dismiss();

		// the class filter: a grade first, then one of its classes
		a.findViewById(R.id.activity_main_attendance_leavelist_grade_rl).performClick();
		Screens.tap(Screens.dialog(), "一年级");
		// The class list depends on the chosen grade and may not have loaded yet. The class button
		// is therefore clicked again on each poll until the second class is offered.
		Screens.await(() -> {
			a.findViewById(R.id.activity_main_attendance_leavelist_class_rl).performClick();
			return Screens.texts(Screens.dialog()).contains("2班");
		});
		// The class picker starts with the all-classes choice, followed by the grade's classes in
		// order.
		assertEquals(List.of("全部班级", "1班", "2班"), Screens.texts(Screens.dialog()));
		Screens.tap(Screens.dialog(), "2班");
		// The second class has no leaves that day, so the list is hidden.
		Screens.await(() -> a.findViewById(R.id.activity_main_attendance_leavelist_lv).getVisibility() == View.GONE);
		a.findViewById(R.id.activity_main_attendance_leavelist_class_rl).performClick();
		Screens.tap(Screens.dialog(), "1班");
		Screens.shows(root, "赵小刚");

		// a leave added meanwhile shows after a pull
		String day = LocalDate.now().minusDays(1).toString();
		// The leave is added straight through the backend by the head teacher, for the first
		// student on the same day. Status 200 means it was accepted.
		assertEquals(200, TestAccess.call("13800000001", "Attendance/AddLeave", "FSDID", "ST001", "FStartTime", day + " 09:00",
				"FEndTime", day + " 11:00", "FContent", "牙疼").getStatusCode());
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.activity_main_attendance_leavelist_lv);
		// setRefreshing starts the load as if the list had been pulled down.
		list.setRefreshing();
		Screens.shows(root, "李小明");
		// Once the new leave shows, the refresh has ended.
		assertFalse(list.isRefreshing());
	}
}
