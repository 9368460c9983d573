/*
 * Runs a first start of the app under Robolectric with native graphics. It opens the splash guide,
 * moves to its last page and taps start. On the login screen that follows it logs in a seeded
 * parent, then visits each tab of the main screen. After every step, show prints the window's
 * visible texts and saves a screenshot, so the run is read from its output; only a timeout in
 * await fails it.
 */
package com.android.SYEvlaTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher activity on a first start, prints what each screen shows and saves screenshots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun
{
	@Test
	public void firstStart() throws Exception
	{
		System.out.println("server: " + Screens.server().root());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		show(splash, "1-splash-guide");
		pager.setCurrentItem(2);
		show(splash, "2-splash-last-page");
		splash.findViewById(R.id.btn_start_use).performClick();
		// Robolectric does not launch a started activity, so each started intent is built into a
		// new activity by hand.
		final Activity login = open(shadowOf(splash).getNextStartedActivity(), "3-login");

		// A seeded parent logs in; the app opens its main screen, whose four tabs are shown in turn.
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText("13900000001");
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_password)).setText("123456");
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		// The login screen finishes only on success; only then is its started intent taken as the
		// main screen.
		Screens.await(() -> login.isFinishing());
		Activity main = open(shadowOf(login).getNextStartedActivity(), "4-main-tab-0");
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabmain_indicator);
		for (int tab = 1; tab < tabs.getChildCount(); tab++)
		{
			tabs.getChildAt(tab).performClick();
			Thread.sleep(500);
			show(main, "4-main-tab-" + tab);
		}
	}

	private static Activity open(Intent intent, String name) throws Exception
	{
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		show(activity, name);
		return activity;
	}

	private static void show(Activity activity, String name) throws Exception
	{
		Thread.sleep(300);
		// An always-true condition makes await idle the main looper once for 20 ms, so posted work
		// and layout run before the texts are read.
		Screens.await(() -> true);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + Screens.texts(activity.getWindow().getDecorView()));
		System.out.println("   screenshot: " + Screens.screenshot(activity, name));
	}
}
