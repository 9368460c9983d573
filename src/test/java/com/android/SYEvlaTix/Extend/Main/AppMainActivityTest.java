/*
 * Robolectric tests cover the main screen's four tabs and its activity-level behaviour. They check
 * what each tab shows for a parent and for a teacher, the start tab stored per user, the update
 * dialog of the version check, and the leave dialog shown on a local broadcast. They also cover
 * the double back press that exits and a pushed notice opened from the start intent. Tests log in
 * through Screens.main by phone number and wait with Screens.await for server replies. Where the
 * behaviour depends on elapsed time, they sleep on the real clock before waiting.
 */
package com.android.SYEvlaTix.Extend.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.LeaveCustomDialog;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Contact.ui.ContactTab;
import com.android.SYEvlaTix.Extend.Dynamic.ui.SystemNoticeDetailActivity;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest
{
	/** Taps the tab and returns the texts its page shows once they contain the expected one. */
	private static List<String> tab(AppMainActivity main, int position, String expected) throws Exception
	{
		// Checks that the pager moved to the tab and that the page's texts come to include the
		// expected one; Screens.shows returns those texts for further checks.
		View page = Screens.tab(main, position);
		assertEquals(position, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		return Screens.shows(page, expected);
	}

	@Test
	public void eachTabShowsTheParentsOrTheTeachersContent() throws Exception
	{
		AppMainActivity main = Screens.main("13900000001");
		// For a parent, the services tab header names school, child and relation; for the teacher
		// below, only the school.
		assertTrue(tab(main, 0, "[晨星实验小学 李小明 妈妈]").size() > 0);
		ContactTab.show(main); // the contact tab asks before downloading off WiFi; the user agrees
		List<String> contacts = tab(main, 1, "王老师");
		assertTrue(contacts.contains("一年级1班通讯录") && contacts.contains("学生家长"));
		// A parent's dynamic tab lists only the child's class, while the teacher's tab lists both
		// classes.
		assertFalse(tab(main, 2, "一年级1班").contains("一年级2班"));
		List<String> user = tab(main, 3, "李小明妈妈");
		// Only the parent's user tab offers VIP; the teacher's shows the default signature
		// instead.
		assertTrue(user.contains("开通VIP享至尊服务") && user.contains("VIP"));

		main = Screens.main("13800000001");
		tab(main, 0, "[晨星实验小学]");
		ContactTab.show(main); // the contact tab asks before downloading off WiFi; the user agrees
		assertTrue(tab(main, 1, "一年级1班家长").contains("通讯录"));
		assertTrue(tab(main, 2, "一年级2班").contains("一年级1班"));
		user = tab(main, 3, "王老师");
		assertTrue(user.contains("正在构思一个伟大的签名") && !user.contains("VIP"));
	}

	@Test
	public void theStartTabIsStoredPerUser() throws Exception
	{
		// The key is first_page followed by P001, the id the test stores the parent's start tab
		// under. The teacher has no value and starts at tab 0.
		SharedPreferencesUtil.setIntValueByKey("first_page" + "P001", 3);
		AppMainActivity main = Screens.main("13900000001");
		assertEquals(3, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		// The indicator child at the same index must be selected too, so the pager and the
		// indicator agree.
		assertTrue(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(3).isSelected());

		main = Screens.main("13800000001");
		assertEquals(0, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		assertTrue(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(0).isSelected());
	}

	@Test
	public void onlyANewerServerVersionShowsTheUpdateDialog() throws Exception
	{
		Screens.main("13900000001");
		// A second's sleep plus a wait give the version check time to answer; with the server's
		// version unchanged, no update dialog appears.
		Thread.sleep(1000);
		Screens.await(() -> true);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AppBaseDialog);

		// backend.versionNo makes the server report version 2, which shows the update dialog. It
		// is cleared in finally so later tests see no update.
		System.setProperty("backend.versionNo", "2");
		try
		{
			final AppMainActivity newer = Screens.main("13900000001");
			Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AppBaseDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("发现新的版本，是否更新"));
			// Confirming opens the app's download page string with a VIEW intent.
			dialog.findViewById(R.id.btOK).performClick();
			Intent download = shadowOf(newer).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(newer.getString(R.string.app_download_page), download.getDataString());
		} finally
		{
			System.clearProperty("backend.versionNo");
		}
	}

	private static void showLeave(AppMainActivity main, String leaveId)
	{
		// The broadcast goes through LocalBroadcastManager, so only receivers registered in this
		// process get it; leaveID names the leave record to show.
		LocalBroadcastManager.getInstance(main).sendBroadcast(
				new Intent(AppMainActivity.ACTION_SHOW_ATTENDANCE).putExtra("leaveID", leaveId));
	}

	@Test
	public void theAttendanceBroadcastShowsOneLeaveDialogAtATime() throws Exception
	{
		final AppMainActivity main = Screens.main("13800000001");
		showLeave(main, "L0001");
		Screens.await(() -> ShadowDialog.getLatestDialog() instanceof LeaveCustomDialog);
		final Dialog leave = ShadowDialog.getLatestDialog();
		List<String> texts = Screens.texts(leave.getWindow().getDecorView());
		assertTrue(texts.contains("一年级1班 赵小刚") && texts.contains("王老师") && texts.contains("感冒发烧，上午去医院看病"));

		// a second leave while one is open is dropped; closing frees the slot
		showLeave(main, "L0001");
		// Waiting, sleeping, then waiting again gives a second request time to answer. The first
		// dialog still being the latest then means the repeat was dropped, not still loading.
		Screens.await(() -> true);
		Thread.sleep(500);
		Screens.await(() -> true);
		assertEquals(leave, ShadowDialog.getLatestDialog());
		leave.findViewById(R.id.finish).performClick();
		assertFalse(leave.isShowing());
		showLeave(main, "L0001");
		// After closing, the same leave opens a new dialog object, so the check compares by
		// identity against the closed one.
		Screens.await(() -> ShadowDialog.getLatestDialog() != leave && ShadowDialog.getLatestDialog().isShowing());

		// a leave the server doesn't know: its error as a toast, no dialog
		ShadowDialog.getLatestDialog().findViewById(R.id.finish).performClick();
		// L9999 is a leave the server has no record of.
		showLeave(main, "L9999");
		Screens.await(() -> "请假记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void back(AppMainActivity main)
	{
		// Calls onKeyDown directly, so the activity's own back handling runs without going through
		// key dispatch.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceExitsOnceOnlyWarns() throws Exception
	{
		AppMainActivity main = Screens.main("13900000001");
		// The first press only warns; the second, right after, finishes the activity and sets
		// isBackToWelCome.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(AppMainActivity.isBackToWelCome);
	}

	@Test
	public void aBackPressCountsForThreeSecondsOnly() throws Exception
	{
		AppMainActivity main = Screens.main("13900000001");
		back(main);
		// 3.5 s is past the three-second window, so the next press warns again. ShadowToast.reset
		// clears the first toast, so the assertion can only pass on a new one.
		Thread.sleep(3500);
		Screens.await(() -> true);
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** The screens the app has started since the last call, by class name. */
	private static List<String> started(AppMainActivity main)
	{
		// Idling the main looper first lets posted starts run. Each intent is taken off the queue
		// once, so a second call returns only starts made after the first. Intents without a
		// component are listed by their action.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;)
			out.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
		return out;
	}

	@Test
	public void aPushedNoticeOpensOnceThoughTheMainScreenIsRecreated() throws Exception
	{
		Screens.login("13900000001", "123456");
		// The start intent carries a pushed notice id with type 5, as a push open does.
		Intent pushed = Screens.started(AppMainActivity.class).putExtra("getuiid", "N0004").putExtra("type", 5);
		ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, pushed).setup();
		assertTrue(started(main.get()).contains(SystemNoticeDetailActivity.class.getName()));
		// The recreated activity keeps the same intent, yet the second drain must not contain the
		// detail screen, so the notice opens only once.
		main.recreate();
		assertFalse(started(main.get()).contains(SystemNoticeDetailActivity.class.getName()));
	}
}
