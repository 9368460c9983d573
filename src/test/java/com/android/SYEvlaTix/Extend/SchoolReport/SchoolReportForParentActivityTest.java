package com.android.SYEvlaTix.Extend.SchoolReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Extend.SchoolReport.ui.SchoolReportForParentActivity;
import com.android.SYEvlaTix.Screens;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiServer;
import backend.Data;
import backend.ReportsActions;

/**
 * The child's report, opened with the Intent the main screen's menu entry sends (MainParentTeamFragment; there a
 * parent without VIP is stopped by the VIP dialog before it).
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolReportForParentActivityTest
{
	private Activity open() throws Exception
	{
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), SchoolReportForParentActivity.class));
	}

	private static String shown(Activity screen)
	{
		return Screens.texts(screen.getWindow().getDecorView()).toString();
	}

	/** Test code only: makes 李妈妈 a VIP on the server, or no longer one. */
	private static void vip(boolean vip) throws Exception
	{
		Field data = ApiServer.class.getDeclaredField("data");
		data.setAccessible(true);
		((Data) data.get(Screens.server())).account("P001").vip = vip;
	}

	@Test
	public void withoutVipTheServerRefusesAndTheVipOfferShows() throws Exception
	{
		Screens.login("13900000001", "123456");
		final Activity screen = open();
		Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
		String refusal = "成绩单是VIP功能，开通VIP后即可查看孩子的成绩";
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		String offer = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(offer, offer.contains(refusal) && offer.contains("购买VIP"));
		assertFalse(shown(screen).contains("总分"));
	}

	@Test
	public void aVipSeesEachExamsTotalRankAndScoresThatFollowAChangedScore() throws Exception
	{
		Screens.login("13900000001", "123456");
		ReportsActions reports = ReportsActions.of(Screens.server());
		vip(true);
		final Activity screen = open();
		Screens.await(() -> shown(screen).contains("期末考试, 总分266.0  排名：1, 语文, 85, 数学, 93, 英语, 88, 期中考试, 总分267.0  排名：2, 语文, 92"));

		reports.setScore("EX02", "ST001", "K01", 70);
		final Activity again = open();
		Screens.await(() -> shown(again).contains("期末考试, 总分251.0  排名：2, 语文, 70, 数学, 93"));
	}

	@Test
	public void theTitleButtonTurnsTheReportIntoOneGroupPerSubjectAndBack() throws Exception
	{
		Screens.login("13900000001", "123456");
		vip(true);
		final BaseActivity screen = (BaseActivity) open();
		Screens.await(() -> shown(screen).contains("总分"));
		screen.getTitleBar().getRightBtn().performClick();
		Screens.await(() -> shown(screen).contains("按名称, 下拉刷新, 语文, 期末考试, 85, 期中考试, 92, 数学, 期末考试, 93"));
		assertFalse(shown(screen).contains("总分"));
		screen.getTitleBar().getRightBtn().performClick();
		Screens.await(() -> shown(screen).contains("按科目, 下拉刷新, 期末考试, 总分266.0"));
	}
}
