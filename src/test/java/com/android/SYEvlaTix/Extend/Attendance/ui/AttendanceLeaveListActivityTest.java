package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;
import java.util.List;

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
		Screens.login("13800000002", "123456");
		Activity a = Screens.open(Flow.entry(AttendanceLeaveListActivity.class));
		Screens.await(() -> a.findViewById(R.id.app_base_layout_progressBar).getVisibility() != View.VISIBLE);

		a.findViewById(R.id.activity_main_attendance_leavelist_time_rl).performClick();
		Flow.pickDate(a, LocalDate.now().minusDays(1));
		assertTrue(Flow.until(a, "赵小刚").containsAll(List.of("一年级1班", "08:00", "12:00")));
		Flow.clickRow(Flow.withText(a.getWindow().getDecorView(), "赵小刚"));
		Screens.await(() -> Flow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感冒发烧，上午去医院看病"));
		assertTrue(Flow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("一年级1班 赵小刚"));
		ShadowDialog.getLatestDialog().dismiss();

		// the class filter: a grade first, then one of its classes
		a.findViewById(R.id.activity_main_attendance_leavelist_grade_rl).performClick();
		Flow.clickRow(Flow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一年级"));
		Screens.await(() -> {
			a.findViewById(R.id.activity_main_attendance_leavelist_class_rl).performClick();
			return Flow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2班");
		});
		assertEquals(List.of("全部班级", "1班", "2班"), Flow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		Flow.clickRow(Flow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2班"));
		Screens.await(() -> a.findViewById(R.id.activity_main_attendance_leavelist_lv).getVisibility() == View.GONE);
		a.findViewById(R.id.activity_main_attendance_leavelist_class_rl).performClick();
		Flow.clickRow(Flow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1班"));
		Flow.until(a, "赵小刚");
	}
}
