/*
 * Robolectric test of changing the password from the user centre. A wrong old password is refused
 * with a toast and the screen stays open; the right one finishes it and updates the stored user
 * info. The test then edits the signature from the centre, which is still open, to check that this
 * save keeps the new password. Finally it logs in with the new one.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.UserTab;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingFailActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAppUpdatePasswordActivityTest
{
	@Test
	public void theUserChangesThePasswordAndIsLoggedInWithTheNewOne() throws Exception
	{
		// A newly registered number, so the password starts as 123456.
		Screens.register("13912340003", "123456");
		Activity center = UserTab.center(UserTab.open("13912340003"));
		final Activity modify = Screens.follow(center, center.findViewById(R.id.activity_main_user_center_modifypassword_ll));
		// The old password given differs from 123456 in its last digit.
		fill(modify, "123457", "def456");
		Screens.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(modify.isFinishing());

		fill(modify, "123456", "def456");
		Screens.await(modify::isFinishing);
		// The stored user info now holds the new password, and the user stays logged in.
		assertEquals("def456", UserUtil.getInstance().getUserInfo().getPassword());
		assertTrue(UserUtil.getInstance().isLogin());
		// the user centre, still open below, keeps the new password with its next edit
		center.findViewById(R.id.activity_main_user_center_signature_ll).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_text)).setText("天天向上");
		d.findViewById(R.id.btn_sure).performClick();
		Screens.toast("修改成功!");
		assertEquals("def456", UserUtil.getInstance().getUserInfo().getPassword());

		Screens.attempt("13912340003", "def456");
		// Logging in with the new password gets through; this registered number then reaches the
		// binding failure screen.
		Screens.started(UserBindingFailActivity.class);
	}

	/**
	 * Types the old password, puts the new one into both the new and the confirm fields, then
	 * submits.
	 */
	private static void fill(Activity modify, String old, String password)
	{
		((EditText) modify.findViewById(R.id.main_fragment_app_center_edt_old_password)).setText(old);
		((EditText) modify.findViewById(R.id.main_fragment_app_center_edt_new_password)).setText(password);
		((EditText) modify.findViewById(R.id.main_fragment_app_center_edt_affirm_password)).setText(password);
		modify.findViewById(R.id.btn_sub).performClick();
	}
}
