/*
 * Robolectric tests of registering with a texted code. Screens.register runs the whole
 * registration and returns the intent of the screen that follows. The tests check the login state
 * it leaves, the length limit of the code field, and that closing the screen right after asking
 * for a code does not crash.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;

import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingFailActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserLoginRegisterActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		// After registering, the user is logged in with that number as phone number and with type
		// 1.
		assertTrue(UserUtil.getInstance().isLogin());
		assertEquals("13912340001", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
		assertEquals(1, UserUtil.getInstance().getFType());

		// the new account logs in; the app goes on to the binding failure screen again
		Screens.attempt("13912340001", "abc123");
		Screens.started(UserBindingFailActivity.class);
	}

	@Test
	public void aLongCodeIsCutToSixDigits() throws Exception
	{
		UserLoginRegisterActivity register = Robolectric.buildActivity(UserLoginRegisterActivity.class).setup().get();
		EditText code = (EditText) register.findViewById(R.id.main_fragment_app_center_edt_register_code);
		// Eight digits typed, six kept: the field drops everything after the sixth.
		code.setText("12345678");
		assertEquals("123456", code.getText().toString());
	}

	@Test
	public void leavingBeforeTheCodeIsSentIsNoCrash() throws Exception
	{
		// The server is set up through Screens before the screen is built and the code is
		// requested.
		Screens.server();
		org.robolectric.android.controller.ActivityController<UserLoginRegisterActivity> register = Robolectric.buildActivity(
				UserLoginRegisterActivity.class, new Intent().putExtra("logUserName", "13912340002")).setup();
		register.get().findViewById(R.id.login_register_btn_getCode).performClick();
		// The screen is paused, stopped and destroyed right after the request, and the 验证码已发送
		// toast is still expected without a crash.
		register.pause().stop().destroy();
		Screens.toast("验证码已发送");
	}
}
