/*
 * Robolectric test of logging out from the user centre: after the confirmation the user is logged
 * out, the last user id stays in shared preferences under oldUserID, the centre finishes, and
 * login is the next screen.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest
{
	@Test
	public void loggingOutFromTheUserCentreReturnsToLoginAndForgetsTheUser() throws Exception
	{
		Activity center = UserTab.center(UserTab.open("13900000002"));
		center.findViewById(R.id.activity_main_user_center_log_out).performClick();
		// Logging out happens only after btOK in the confirmation dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();

		assertFalse(UserUtil.getInstance().isLogin());
		// The id of the account that logged out is kept after logout.
		assertEquals("P002", SharedPreferencesUtil.getStringValueByKey("oldUserID", ""));
		assertTrue(center.isFinishing());
		// The login screen is the next intent started from the user centre.
		assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
	}
}
