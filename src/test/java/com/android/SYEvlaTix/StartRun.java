package com.android.SYEvlaTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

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
		open(shadowOf(splash).getNextStartedActivity(), "3-login");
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
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + Screens.texts(activity.getWindow().getDecorView()));
		System.out.println("   screenshot: " + Screens.screenshot(activity, name));
	}
}
