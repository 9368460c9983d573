package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	@Test
	public void parentLogsInAndReachesTheMainScreen() throws Exception
	{
		Intent next = Screens.login("13900000001", "123456");
		assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UserUtil.getInstance().isLogin());
		assertEquals(1, UserUtil.getInstance().getFType());
	}
}
