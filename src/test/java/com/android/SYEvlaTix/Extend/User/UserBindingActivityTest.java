/*
 * Robolectric tests of the child binding screen that follows registration. Registering returns the
 * intent for this screen, which shows the guessed child. Joining binds the account, while the
 * wrong-guess button leaves it unbound but still goes on to the main screen.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.Main.ui.WelcomeActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingFailActivity;
import com.android.SYEvlaTix.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBindingActivityTest
{
	@Test
	public void aNewParentJoinsTheClassOfTheGuessedChild() throws Exception
	{
		Activity binding = Screens.open(Screens.register("13900000004", "abc123"));
		// The screen names the guessed child for this number, followed by 家长.
		assertTrue(Screens.texts(binding.getWindow().getDecorView()).contains("刘小芳 家长"));
		binding.findViewById(R.id.user_binding_relation_rl).performClick();
		// Picks the relation at list index 2; the same number is stored as FRelation below.
		Screens.pick(2);

		binding.findViewById(R.id.user_binding_jion).performClick();
		Screens.started(AppMainActivity.class);
		// FBind 1 marks the account as bound, and the parent identity now holds the child's name
		// and class.
		assertEquals(1, UserUtil.getInstance().getUserInfo().getFBind());
		assertEquals("刘小芳", UserUtil.getInstance().getParentIdentityInfo().getFName());
		assertEquals("二年级1班", UserUtil.getInstance().getParentIdentityInfo().getFClassName());
		assertEquals(2, UserUtil.getInstance().getParentIdentityInfo().getFRelation());
	}

	@Test
	public void aWrongGuessLeadsToTheFailureScreenOnTheNextStart() throws Exception
	{
		Activity binding = Screens.open(Screens.register("13900000003", "abc123"));
		binding.findViewById(R.id.user_binding_wrong).performClick();
		Screens.started(AppMainActivity.class);
		// FBind stays 0 after a wrong guess.
		assertEquals(0, UserUtil.getInstance().getUserInfo().getFBind());

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Advances the main looper three seconds so the welcome screen's delayed work runs and
		// starts the failure screen for the unbound account.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final Activity fail = Screens.open(Screens.started(UserBindingFailActivity.class));
		// from the start the failure screen only files the request and closes
		fail.findViewById(R.id.user_binding_fail_jion).performClick();
		// The join button on this screen finishes it.
		Screens.await(fail::isFinishing);
	}
}
