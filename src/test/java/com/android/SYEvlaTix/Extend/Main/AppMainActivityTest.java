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
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
	private static final List<ActivityController<AppMainActivity>> opened = new ArrayList<ActivityController<AppMainActivity>>();

	/** Hands the running main screen a new intent, as a notification tapped while it runs does. */
	public static void newIntent(AppMainActivity main, Intent intent)
	{
		for (ActivityController<AppMainActivity> controller : opened)
			if (controller.get() == main)
				controller.newIntent(intent);
	}

	/** Logs in through the login screen and opens the screen it leads to. */
	public static AppMainActivity openMain(String phone) throws Exception
	{
		Intent next = Screens.login(phone, "123456");
		assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/** Opens the main screen with the intent the app starts it with. */
	public static AppMainActivity open(Intent intent)
	{
		ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Waits for the condition, letting the main looper's delayed messages run too. */
	public static void until(final Callable<Boolean> condition) throws Exception
	{
		Screens.await(new Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return condition.call();
			}
		});
	}

	/** Taps the tab and returns the texts its page shows once they contain the expected one. */
	public static List<String> tab(AppMainActivity main, int position, final String expected) throws Exception
	{
		((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(position).performClick();
		assertEquals(position, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		final View page = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":" + position).getView();
		until(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return Screens.texts(page).contains(expected);
			}
		});
		return Screens.texts(page);
	}

	/** The contact tab asks before downloading off WiFi; the user agrees. */
	private static void agreeToDownload() throws Exception
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AppBaseDialog);
		dialog.findViewById(R.id.btOK).performClick();
	}

	@Test
	public void eachTabShowsTheParentsOrTheTeachersContent() throws Exception
	{
		AppMainActivity main = openMain("13900000001");
		assertTrue(tab(main, 0, "[晨星实验小学 李小明 妈妈]").size() > 0);
		((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
		agreeToDownload();
		List<String> contacts = tab(main, 1, "王老师");
		assertTrue(contacts.contains("一年级1班通讯录") && contacts.contains("学生家长"));
		assertFalse(tab(main, 2, "一年级1班").contains("一年级2班"));
		List<String> user = tab(main, 3, "李小明妈妈");
		assertTrue(user.contains("开通VIP享至尊服务") && user.contains("VIP"));

		main = openMain("13800000001");
		tab(main, 0, "[晨星实验小学]");
		((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
		agreeToDownload();
		assertTrue(tab(main, 1, "一年级1班家长").contains("通讯录"));
		assertTrue(tab(main, 2, "一年级2班").contains("一年级1班"));
		user = tab(main, 3, "王老师");
		assertTrue(user.contains("正在构思一个伟大的签名") && !user.contains("VIP"));
	}

	@Test
	public void theStartTabIsStoredPerUser() throws Exception
	{
		SharedPreferencesUtil.setIntValueByKey("first_page" + "P001", 3);
		AppMainActivity main = openMain("13900000001");
		assertEquals(3, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		assertTrue(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(3).isSelected());

		main = openMain("13800000001");
		assertEquals(0, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		assertTrue(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(0).isSelected());
	}

	@Test
	public void onlyANewerServerVersionShowsTheUpdateDialog() throws Exception
	{
		openMain("13900000001");
		Thread.sleep(1000);
		until(() -> true);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AppBaseDialog);

		System.setProperty("backend.versionNo", "2");
		try
		{
			final AppMainActivity newer = openMain("13900000001");
			until(() -> ShadowDialog.getLatestDialog() instanceof AppBaseDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("发现新的版本，是否更新"));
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
		LocalBroadcastManager.getInstance(main).sendBroadcast(
				new Intent(AppMainActivity.ACTION_SHOW_ATTENDANCE).putExtra("leaveID", leaveId));
	}

	@Test
	public void theAttendanceBroadcastShowsOneLeaveDialogAtATime() throws Exception
	{
		final AppMainActivity main = openMain("13800000001");
		showLeave(main, "L0001");
		until(() -> ShadowDialog.getLatestDialog() instanceof LeaveCustomDialog);
		final Dialog leave = ShadowDialog.getLatestDialog();
		List<String> texts = Screens.texts(leave.getWindow().getDecorView());
		assertTrue(texts.contains("一年级1班 赵小刚") && texts.contains("王老师") && texts.contains("感冒发烧，上午去医院看病"));

		// a second leave while one is open is dropped; closing frees the slot
		showLeave(main, "L0001");
		until(() -> true);
		Thread.sleep(500);
		until(() -> true);
		assertEquals(leave, ShadowDialog.getLatestDialog());
		leave.findViewById(R.id.finish).performClick();
		assertFalse(leave.isShowing());
		showLeave(main, "L0001");
		until(() -> ShadowDialog.getLatestDialog() != leave && ShadowDialog.getLatestDialog().isShowing());

		// a leave the server doesn't know: its error as a toast, no dialog
		ShadowDialog.getLatestDialog().findViewById(R.id.finish).performClick();
		showLeave(main, "L9999");
		until(() -> "请假记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void back(AppMainActivity main)
	{
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceExitsOnceOnlyWarns() throws Exception
	{
		AppMainActivity main = openMain("13900000001");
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
		AppMainActivity main = openMain("13900000001");
		back(main);
		Thread.sleep(3500);
		until(() -> true);
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
