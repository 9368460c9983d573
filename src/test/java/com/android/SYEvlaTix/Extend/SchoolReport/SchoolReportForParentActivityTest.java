/*
 * Robolectric tests of the parent's report screen. main() marks the parent account as VIP on the
 * backend before opening the main screen, and open() taps entry 1 of the services tab and returns
 * the next screen. shown() joins every visible text into one comma-separated string, so assertions
 * match runs of texts in screen order.
 */
package com.android.SYEvlaTix.Extend.SchoolReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ReportsActions;
import backend.TestAccess;

/** The child's report, opened from the main screen's services tab (a parent without VIP is stopped there by the VIP dialog). */
@RunWith(RobolectricTestRunner.class)
public class SchoolReportForParentActivityTest
{
	/** Logs in 李妈妈, a VIP (a purchase: test code only), and shows the services tab. */
	private static Activity main() throws Exception
	{
		TestAccess.setVip("13900000001", true);
		return Screens.main("13900000001");
	}

	/** The report entry of the services tab. */
	private static Activity open(Activity main)
	{
		Screens.menu(main, false, 1);
		return Screens.next(main);
	}

	private static String shown(Activity screen)
	{
		return Screens.texts(screen.getWindow().getDecorView()).toString();
	}

	@Test
	public void aVipThatRanOutIsRefusedByTheServerAndOfferedVip() throws Exception
	{
		Activity main = main();
		// VIP is withdrawn only after the main screen has opened, so this refusal comes from the
		// server's reply to the report request.
		TestAccess.setVip("13900000001", false);
		final Activity screen = open(main);
		Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
		String refusal = "成绩单是VIP功能，开通VIP后即可查看孩子的成绩";
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		// The VIP dialog repeats the refusal and offers to buy VIP, and no report is shown.
		String offer = Screens.texts(Screens.dialog()).toString();
		assertTrue(offer, offer.contains(refusal) && offer.contains("购买VIP"));
		assertFalse(shown(screen).contains("总分"));
	}

	@Test
	public void aVipSeesEachExamsTotalRankAndScoresThatFollowAChangedScore() throws Exception
	{
		Activity main = main();
		final Activity screen = open(main);
		// Each exam is listed with its total and rank, followed by its subject scores.
		Screens.await(() -> shown(screen).contains("期末考试, 总分266.0  排名：1, 语文, 85, 数学, 93, 英语, 88, 期中考试, 总分267.0  排名：2, 语文, 92"));

		// Lowering one score on the server and reopening the screen reloads the report: 266 - 85 +
		// 70 = 251, and the rank drops from 1 to 2.
		ReportsActions.of(Screens.server()).setScore("EX02", "ST001", "K01", 70);
		Screens.back(screen);
		final Activity again = open(main);
		Screens.await(() -> shown(again).contains("期末考试, 总分251.0  排名：2, 语文, 70, 数学, 93"));
	}

	@Test
	public void theTitleButtonTurnsTheReportIntoOneGroupPerSubjectAndBack() throws Exception
	{
		final BaseActivity screen = (BaseActivity) open(main());
		Screens.await(() -> shown(screen).contains("总分"));
		// The title bar's right button switches between grouping by exam and grouping by subject;
		// a second tap switches back.
		screen.getTitleBar().getRightBtn().performClick();
		Screens.await(() -> shown(screen).contains("按名称, 下拉刷新, 语文, 期末考试, 85, 期中考试, 92, 数学, 期末考试, 93"));
		assertFalse(shown(screen).contains("总分"));
		screen.getTitleBar().getRightBtn().performClick();
		Screens.await(() -> shown(screen).contains("按科目, 下拉刷新, 期末考试, 总分266.0"));
	}
}
