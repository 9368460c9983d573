/*
 * Robolectric tests of login: a good login, refusals by the client and by the server, a saved
 * password that the server rejects at start-up, and a server that cannot be reached. Login state
 * is read from UserUtil's singleton. The last test points the server.root system property at an
 * unreachable address and restores it afterwards.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.Main.ui.WelcomeActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	@Test
	public void parentLogsInAndReachesTheMainScreen() throws Exception
	{
		Screens.login("13900000001", "123456");
		Screens.started(AppMainActivity.class);
		assertTrue(UserUtil.getInstance().isLogin());
		// This parent account has type 1 and user id P001.
		assertEquals(1, UserUtil.getInstance().getFType());
		assertEquals("P001", UserUtil.getInstance().getFUID());
		assertEquals("123456", UserUtil.getInstance().getUserInfo().getPassword());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() throws Exception
	{
		// An empty password is refused with a toast before anything reaches the server.
		LoginActivity login = Screens.attempt("13900000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		login = Screens.attempt("13900000001", "654321");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password keeps the login screen open and nobody logged in.
		assertFalse(login.isFinishing());
		assertFalse(UserUtil.getInstance().isLogin());
	}

	@Test
	public void aSavedPasswordTheServerRefusesLeadsBackToLogin() throws Exception
	{
		Screens.login("13900000002", "123456");
		UserInfo saved = UserUtil.getInstance().getUserInfo();
		// Only the saved local copy changes, so at the next start the server rejects the saved
		// password.
		saved.setPassword("changed-elsewhere");
		UserUtil.getInstance().insertOrUpdateUserInfo(saved);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Running main-looper tasks posted up to three seconds ahead lets the welcome screen go on
		// to its login check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Screens.await(() -> ShadowDialog.getLatestDialog() != null && Screens.texts(Screens.dialog()).contains("密码错误，您可能已经在电脑或其它手机上重设过密码，请重新登陆！"));
		// Confirming the dialog logs the user out and leads to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();

		assertFalse(UserUtil.getInstance().isLogin());
		Screens.started(LoginActivity.class);
	}

	@Test
	public void aServerThatIsDownGivesTheNetworkErrorText() throws Exception
	{
		// The current value, or the test server's root when none is set, is kept so it can be
		// restored.
		String root = System.getProperty("server.root", Screens.server().root());
		// Port 1 on the local host, where the connection is expected to fail.
		System.setProperty("server.root", "http://127.0.0.1:1");
		try
		{
			Screens.attempt("13900000001", "123456");
			assertEquals(RuntimeEnvironment.getApplication().getString(com.EvlaTix.Core.R.string.base_network_no_internet), ShadowToast.getTextOfLatestToast());
			assertFalse(UserUtil.getInstance().isLogin());
		} finally
		{
			// Restoring in finally keeps later tests on the real backend even when an assertion
			// fails.
			System.setProperty("server.root", root);
		}
	}
}
