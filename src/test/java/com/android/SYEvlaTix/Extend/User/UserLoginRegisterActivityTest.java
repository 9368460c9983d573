package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingFailActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginRegisterActivityTest
{
	@Test
	public void aNewParentRegistersWithTheTextedCodeAndCanLogIn() throws Exception
	{
		Intent next = Screens.register("13912340001", "abc123");
		// no student is registered under this number, so the app says it could not find the child
		assertEquals(UserBindingFailActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UserUtil.getInstance().isLogin());
		assertEquals("13912340001", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
		assertEquals(1, UserUtil.getInstance().getFType());

		// the new account logs in; the app goes on to the binding failure screen again
		Screens.attempt("13912340001", "abc123");
		Screens.started(UserBindingFailActivity.class);
	}
}
