/*
 * Robolectric tests cover the two start paths of the splash screen, chosen by the isFristExitApp
 * flag in shared preferences. With no value stored, the splash shows a three-page guide whose last
 * button opens login. With the flag false, it forwards straight to the welcome screen. In both
 * paths the splash finishes itself after starting the next screen.
 */
package com.android.SYEvlaTix.Extend.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Main.ui.SplashActivity;
import com.android.SYEvlaTix.Extend.Main.ui.WelcomeActivity;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	@Test
	public void firstStartShowsTheGuideWhoseLastButtonOpensLogin()
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		// The guide has three pages; the start button is clicked after moving to the last one,
		// index 2.
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		splash.findViewById(R.id.btn_start_use).performClick();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterStartForwardsToWelcome()
	{
		// With the flag false, the guide is skipped.
		SharedPreferencesUtil.setBooleanValueByKey("isFristExitApp", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
