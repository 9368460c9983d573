/*
 * Robolectric tests of the dynamic tab cover three things: the grid of grouped items a user sees,
 * reloading that grid with a pull gesture, and the tab icon that switches between two drawables as
 * unread notices and chats come and go. Items are added on the test server through MainActions.
 * Unread state changes by feeding the main activity push-style intents. Every check therefore
 * waits with Screens.await until the asynchronous refresh has reached the views.
 */
package com.android.SYEvlaTix.Extend.Dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Screens;
import com.speedtong.sdk.ECDevice;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECTextMessageBody;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.MainActions;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest
{
	/** Pulls the list down past its header and lets go, as a finger does. */
	private static void pull(View view)
	{
		// All four events share one down time and come 10 ms apart. The finger goes down at y 10,
		// moves to 60 and then 400, and lifts there: a 390 px drag down at x 100.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 60, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
	}

	@Test
	public void theGridListsTheUsersItemsAndAPullReloadsIt() throws Exception
	{
		AppMainActivity main = Screens.main("13900000002");
		// Tab 2 shows the user's grid, and the other item must not be part of it.
		List<String> shown = Screens.shows(Screens.tab(main, 2), "下周一春游，请家长签回执");
		assertFalse(shown.contains("明天美术课请带好彩笔"));

		MainActions server = MainActions.of(Screens.server());
		// One item goes to the user's class C0102 and one to a class this user has no part in;
		// only the first may show after the pull.
		server.addDynamic(3, "C0102", null, false, "周三下午提前放学", "王老师");
		server.addDynamic(3, "C0201", null, false, "二年级1班明天体检", "陈老师");
		// The list lives in page 0 of the tab pager, found by the tag FragmentPagerAdapter gives
		// its fragments: android:switcher, the pager id, the position.
		final View list = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tab_viewPager + ":0").getView();
		pull(list.findViewById(R.id.pull_refresh_list));
		Screens.await(() -> Screens.texts(list).contains("周三下午提前放学"));
		shown = Screens.texts(list);
		// the class group now shows its newest notice and two unread
		assertEquals("一年级2班", shown.get(shown.indexOf("周三下午提前放学") - 1));
		assertEquals("2", shown.get(shown.indexOf("周三下午提前放学") + 2));
		assertFalse(shown.contains("二年级1班明天体检"));
	}

	private static int dynamicTabIcon(AppMainActivity main)
	{
		// The top drawable of the third indicator tab is identified by the resource it was created
		// from. select2 appears while something is unread, select once everything is read.
		TextView tab = (TextView) ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(2);
		return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private static void read(AppMainActivity main, String id) throws Exception
	{
		// A type 5 intent carrying a getuiid, as a push open does, is what the test relies on to
		// mark that notice read. The await with a true condition only lets pending main-looper
		// work run.
		Screens.newIntent(main, new Intent(main, AppMainActivity.class).putExtra("getuiid", id).putExtra("type", 5));
		Screens.await(() -> true);
	}

	@Test
	public void theDynamicTabIconShowsUnreadNoticesAndChats() throws Exception
	{
		final AppMainActivity main = Screens.main("13900000001");
		// Reading two of the unread notices keeps the unread icon; only after N0004 as well does
		// it switch back.
		Screens.await(() -> dynamicTabIcon(main) == R.drawable.app_main_tab_dynamic_select2);
		read(main, "N0002");
		read(main, "N0001");
		assertEquals(R.drawable.app_main_tab_dynamic_select2, dynamicTabIcon(main));
		read(main, "N0004");
		assertEquals(R.drawable.app_main_tab_dynamic_select, dynamicTabIcon(main));

		ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
		message.setMsgId("m1");
		message.setForm("13800000001");
		message.setMsgTime(System.currentTimeMillis());
		message.setBody(new ECTextMessageBody("李妈妈您好"));
		// A received chat text message alone is enough to bring the unread icon back.
		ECDevice.receiveMessage(message);
		Screens.await(() -> dynamicTabIcon(main) == R.drawable.app_main_tab_dynamic_select2);
	}
}
