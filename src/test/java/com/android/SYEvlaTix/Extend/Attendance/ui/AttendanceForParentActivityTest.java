/*
 * Tests the parent's attendance screen, entered through Flow. It covers the child's days with
 * arrival and leaving times, and the title-bar menu leading to family numbers and to the
 * find-child screen. It also checks that a tapped day starts nothing, that a VIP withdrawn between
 * login and entry is refused, and that the menu button stays hidden for a child without a phone
 * card.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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
public class AttendanceForParentActivityTest
{
	@Test
	public void parentSeesTheChildsDaysAndOpensFamilyNumbersFromTheMenu() throws Exception
	{
		Activity a = Flow.parent("13900000001");
		List<String> texts = Screens.shows(a.getWindow().getDecorView(), LocalDate.now().minusDays(1).toString());
		// Passing the texts as the failure message shows the whole screen if the check fails.
		assertTrue(texts.toString(), texts.contains("李小明考勤记录"));
		// The previous day shows an arrival and a leaving time, and the day before it is listed
		// too.
		assertTrue(texts.toString(), texts.containsAll(List.of("入校", "07:40", "离校", "16:30", LocalDate.now().minusDays(2).toString())));

		// 李小明 has a phone card: the title bar's right button opens the menu of the child screens
		assertEquals(AttendanceFamilyNumberActivity.class, Flow.menu(a, "亲情号码").getClass());
		assertEquals(AttendanceFindChildActivity.class, Flow.menu(a, "孩子在哪").getClass());
	}

	@Test
	public void tappingADayOfTheListOpensNothing() throws Exception
	{
		Activity a = Flow.parent("13900000001");
		String day = LocalDate.now().minusDays(2).toString();
		Screens.shows(a.getWindow().getDecorView(), day);
		Screens.tap(a.getWindow().getDecorView(), day);
		// No activity was started, and the screen stays open.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void parentWhoseVipRanOutIsRefused() throws Exception
	{
		// VIP is granted for the login and withdrawn before the attendance entry opens. The
		// refusal therefore reflects the state at entry.
		TestAccess.setVip("13900000001", true);
		Activity main = Screens.main("13900000001");
		TestAccess.setVip("13900000001", false);
		Screens.menu(main, true, 0);
		Screens.next(main);
		// The refusal is a dialog, awaited until it is showing.
		Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Screens.texts(Screens.dialog()).containsAll(List.of("考勤是VIP服务，请先开通VIP", "购买VIP")));
	}

	@Test
	public void withoutAPhoneCardTheMenuIsHidden() throws Exception
	{
		Activity a = Flow.parent("13900000002");
		Screens.shows(a.getWindow().getDecorView(), "入校");
		// The button's visibility is polled until it is GONE, not merely invisible.
		Screens.await(() -> a.findViewById(R.id.rightBtn).getVisibility() == View.GONE);
	}
}
