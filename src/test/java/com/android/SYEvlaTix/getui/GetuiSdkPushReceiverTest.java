/*
 * Tests how the app handles pushes from the push SDK: a broadcast that hands over a client id, a
 * broadcast with a payload that becomes a notification, and the main screen's routing of a push by
 * its type. Every test starts the main screen through Screens.main with a phone number; the
 * expectations tie 13900000001 to the parent "P001" with student "ST001", and 13800000001 to a
 * teacher. Routing is driven by sending AppMainActivity a new intent carrying "getuiid" and "type"
 * and then reading which screen it started next.
 */
package com.android.SYEvlaTix.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.LeaveCustomDialog;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Dynamic.ui.SystemNoticeDetailActivity;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkCourseDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Screens;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetuiSdkPushReceiverTest
{
	/** What the push SDK broadcasts to the app's receiver. */
	private static void push(Context context, Intent extras)
	{
		// The action is the SDK's action prefix followed by the app's package, and the extras
		// carry an "action" code that tells the receiver which kind of message the broadcast is.
		context.sendBroadcast(new Intent("com.igexin.sdk.action.com.android.EvlaTix.jzh").putExtras(extras));
	}

	@Test
	public void theClientIdIsRegisteredAndAPushOpensItsDetailScreen() throws Exception
	{
		final AppMainActivity main = Screens.main("13900000001");
		push(main, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
		// The client id is stored under GE_TUI_ID followed by the logged-in user's id, so a
		// different account on the same device gets its own key.
		Screens.await(() -> "cid-42".equals(SharedPreferencesUtil.getStringValueByKey(GetuiSdkPushReceiver.GE_TUI_ID + "P001", null)));

		String payload = "{\"id\":\"N0004\",\"type\":5,\"title\":\"欢迎使用晨星学苑\"}";
		push(main, new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
		// The condition is true from the start, so this call waits for no value; the notification
		// list is read only after it returns.
		Screens.await(() -> true);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification's title is fixed, while its text is the "title" field of the JSON
		// payload.
		assertEquals("通知消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("欢迎使用晨星学苑", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// tapping it opens the main screen, which goes on to the notice
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		AppMainActivity opened = (AppMainActivity) Screens.open(tapped);
		Intent detail = shadowOf(opened).getNextStartedActivity();
		assertEquals(SystemNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("N0004", detail.getStringExtra("id"));
		final TextView content = (TextView) Screens.open(detail).findViewById(R.id.noticeContent);
		Screens.await(() -> "通知、考勤、作业、成绩单都可以在这里查看。".equals(content.getText().toString()));
		// Opening the notice records it as read under the user id followed by the notice id, so
		// "P001" + "N0004" becomes one key.
		assertTrue(SharedPreferencesUtil.getBooleanValueByKey("P001" + "N0004", false));
	}

	private static Intent route(AppMainActivity main, String id, int type)
	{
		Screens.newIntent(main, new Intent(main, AppMainActivity.class).putExtra("getuiid", id).putExtra("type", type));
		// Gives null when the main screen started no activity for the push.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aPushOpensTheScreenItsTypeNames() throws Exception
	{
		AppMainActivity main = Screens.main("13900000001");
		assertEquals(InfoDetailActivity.class.getName(), route(main, "I1", 0).getComponent().getClassName());
		assertEquals("I3", route(main, "I3", 3).getStringExtra("id"));
		assertEquals(SystemNoticeDetailActivity.class.getName(), route(main, "N2", 2).getComponent().getClassName());
		Intent homework = route(main, "H1", 1);
		assertEquals(ParentHomeworkCourseDetailActivity.class.getName(), homework.getComponent().getClassName());
		assertEquals("H1", homework.getStringExtra("workId"));
		// For this parent account the homework screen gets type 0 and the student's id; the
		// teacher test below expects type 2 and no student id.
		assertEquals(0, homework.getIntExtra("type", -1));
		assertEquals("ST001", homework.getStringExtra("studentId"));

		// a chat push opens the dynamic tab on its chat page; an unknown type opens the tab only
		final ViewPager pager = (ViewPager) main.findViewById(R.id.tabmain_viewPager);
		route(main, "13800000001", 9999);
		Screens.await(() -> pager.getCurrentItem() == 2);
		assertTrue(AppMainActivity.isChatToDynamic);
		// The tag is the one FragmentPagerAdapter gives the page at position 2 of the main pager,
		// which is how the dynamic tab's own inner pager is found.
		final ViewPager dynamicPages = (ViewPager) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":2").getView().findViewById(R.id.tab_viewPager);
		Screens.await(() -> dynamicPages.getCurrentItem() == 1);
		// Moving back to the first tab first makes the next wait prove that the unknown type
		// switched tabs again on its own.
		pager.setCurrentItem(0);
		route(main, "X1", 42);
		Screens.await(() -> pager.getCurrentItem() == 2);
		// A push of an unknown type clears the flag that the chat push set.
		assertFalse(AppMainActivity.isChatToDynamic);
	}

	@Test
	public void aTeachersHomeworkAndLeavePushes() throws Exception
	{
		AppMainActivity main = Screens.main("13800000001");
		Intent homework = route(main, "H1", 1);
		assertEquals(2, homework.getIntExtra("type", -1));
		assertFalse(homework.hasExtra("studentId"));

		// A leave push starts no screen; it shows a LeaveCustomDialog on the main screen.
		assertEquals(null, route(main, "L0001", 4));
		Screens.await(() -> ShadowDialog.getLatestDialog() instanceof LeaveCustomDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
