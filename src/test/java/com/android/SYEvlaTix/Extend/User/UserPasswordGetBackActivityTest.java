/*
 * Robolectric tests of resetting a forgotten password in two screens: the first asks for a texted
 * code, the second takes the new password twice. Finishing the second closes the first as well.
 * Afterwards the old password fails at login and the new one gets through. Two smaller tests check
 * the code field's six-digit limit and the confirm dialog on back.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingFailActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserPasswordGetBackActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPasswordGetBackActivityTest
{
	@Test
	public void aForgottenPasswordIsResetWithTheTextedCode() throws Exception
	{
		Screens.register("13912340002", "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText("13912340002");
		// The number typed at login is the one the reset runs for; the forget-password link opens
		// the first screen.
		login.findViewById(R.id.main_fragment_app_center_login_tv_forget_password).performClick();
		final Activity first = Screens.next(login);
		first.findViewById(R.id.login_register_btn_getCode).performClick();
		// The get-code button turns disabled once the request is sent; only then is the code read
		// from the server for this number.
		Screens.await(() -> !first.findViewById(R.id.login_register_btn_getCode).isEnabled());
		((EditText) first.findViewById(R.id.main_fragment_app_center_edt_register_code)).setText(Screens.server().sentCode("13912340002"));
		first.findViewById(R.id.login_register_btn_next).performClick();

		final Activity second = Screens.next(first);
		((EditText) second.findViewById(R.id.password_get_back_set_new_activity_edt_set_password)).setText("xyz789");
		((EditText) second.findViewById(R.id.password_get_back_set_new_activity_edt_set_password_again)).setText("xyz789");
		second.findViewById(R.id.password_get_back_set_new_activity_finish).performClick();
		Screens.await(second::isFinishing);
		assertTrue(first.isFinishing());

		// attempt returns the login screen, which stays open with the old password and shows the
		// error toast.
		assertFalse(Screens.attempt("13912340002", "abc123").isFinishing());
		assertEquals("用户名或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Screens.attempt("13912340002", "xyz789");
		// The new password logs in and reaches the binding failure screen, as after registering
		// this number.
		Screens.started(UserBindingFailActivity.class);
	}

	@Test
	public void aLongCodeIsCutToSixDigits() throws Exception
	{
		Activity first = Robolectric.buildActivity(UserPasswordGetBackActivity.class).setup().get();
		EditText code = (EditText) first.findViewById(R.id.main_fragment_app_center_edt_register_code);
		code.setText("12345678");
		// Eight digits typed, six kept.
		assertEquals("123456", code.getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception
	{
		Activity first = Robolectric.buildActivity(UserPasswordGetBackActivity.class).setup().get();
		// Back opens a dialog instead of closing; only 确定 finishes the screen.
		Screens.backKey(first);
		assertFalse(first.isFinishing());
		Screens.tap(Screens.dialog(), "确定");
		assertTrue(first.isFinishing());
	}
}
