/*
 * Checks the parent's find-child screen against positions held by the test backend. The first test
 * waits for the last position and its address to show. It then switches to the history view, picks
 * a time, and reads back the earlier positions, newest first. The second test opens the screen
 * directly for a parent whose child has no positions. It expects the no-data toast and no address.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;
import java.util.List;

import backend.TestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceFindChildActivityTest
{
	@Test
	public void parentSeesTheChildsLastPositionAndTheTwoHoursBeforeAPickedTime() throws Exception
	{
		Activity a = Flow.menu(Flow.parent("13900000001"), "孩子在哪");
		String yesterday = LocalDate.now().minusDays(1).toString();
		// The test waits until the last position's time, 16:50 the previous day, is on screen.
		Screens.shows(a.getWindow().getDecorView(), yesterday + " 16:50");
		// the map marks the position; the address service names it
		Screens.await(() -> ("纬度28.1826，经度112.9451附近").equals(ShadowToast.getTextOfLatestToast()));
		// The address list holds exactly two texts: the address of that one position and its time.
		assertEquals(List.of("长沙市岳麓区枫林一路", yesterday + " 16:50"), Screens.texts(a.findViewById(R.id.activity_main_attendance_findchild_address_lv)));

		a.findViewById(R.id.activity_main_attendance_findchild_tv_history).performClick();
		a.findViewById(R.id.activity_main_attendance_findchild_et_time).performClick();
		Flow.pickDate(a, LocalDate.now().minusDays(1));
		Flow.pickTime(a, 9, 0);
		// The time field shows the ISO date, a space, and HH:mm.
		assertEquals(yesterday + " 09:00", ((EditText) a.findViewById(R.id.activity_main_attendance_findchild_et_time)).getText().toString());
		View history = ((PullToRefreshListView) a.findViewById(R.id.activity_main_attendance_findchild_histroy_address_lv)).getRefreshableView();
		// For 09:00 the history holds the positions from 07:20 to 08:30, latest first. Each
		// appears as an address followed by its time.
		assertEquals(List.of("晨星实验小学", yesterday + " 08:30", "长沙市岳麓区麓山南路", yesterday + " 07:38", "长沙市岳麓区枫林一路", yesterday + " 07:20"),
				Screens.shows(history, "晨星实验小学"));
	}

	@Test
	public void aChildWithoutPositionsIsReportedSo() throws Exception
	{
		// the app offers this screen only for a child with a phone card, and the one such child has positions:
		// the screen is opened as the attendance menu opens it, for 张小红, who has none
		TestAccess.setVip("13900000002", true);
		// The second parent is made a VIP and logged in, so the screen can load for them.
		Screens.login("13900000002", "123456");
		Activity a = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AttendanceFindChildActivity.class));
		Screens.await(() -> "暂无该学生的位置信息".equals(ShadowToast.getTextOfLatestToast()));
		// None of the other child's positions appears on this screen.
		assertFalse(Screens.texts(a.getWindow().getDecorView()).contains("长沙市岳麓区枫林一路"));
	}
}
