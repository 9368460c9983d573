/*
 * Robolectric tests cover the welcome screen reached on a later start. With a saved login it logs
 * in again, refreshes the saved user and opens the main screen; without one it opens the login
 * screen.
 */
package com.android.SYEvlaTix.Extend.Main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.Main.ui.SplashActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest
{
	/** A later start: the splash forwards to the welcome screen, which moves on after its 3 s delay. */
	static void start()
	{
		// Screens.next follows the splash's start intent, and idleFor advances the looper clock so
		// the delayed move runs without real waiting.
		SharedPreferencesUtil.setBooleanValueByKey("isFristExitApp", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.next(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void aSavedLoginLogsInAgainAndOpensTheMainScreen() throws Exception
	{
		Screens.login("13900000002", "123456");
		UserInfo saved = UserUtil.getInstance().getUserInfo();
		// Overwriting the saved school name makes the re-login visible: the wait ends only when
		// the server's name has been stored again.
		saved.setFSchoolName("旧学校");
		UserUtil.getInstance().insertOrUpdateUserInfo(saved);

		start();
		Screens.started(AppMainActivity.class);
		Screens.await(() -> "晨星实验小学".equals(UserUtil.getInstance().getUserInfo().getFSchoolName()));
		// The saved password survives the re-login.
		assertEquals("123456", UserUtil.getInstance().getUserInfo().getPassword());
	}

	@Test
	public void withoutASavedLoginItOpensTheLoginScreen() throws Exception
	{
		start();
		Screens.started(LoginActivity.class);
	}
}
