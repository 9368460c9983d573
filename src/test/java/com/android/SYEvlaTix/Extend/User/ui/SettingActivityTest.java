/*
 * Robolectric tests of the settings screen opened from the user tab. They cover switches written
 * to SharedPreferences and read back on reopening, the cache clear after confirmation, and the
 * version check. They also cover the default first page, which the main screen opens on after the
 * next login.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Constant;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserConstant;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest
{
	private static Activity openSettings(Activity main)
	{
		// Follows the user tab's settings button and returns the screen it opened.
		return Screens.follow(main, UserTab.settingsButton(main));
	}

	@Test
	public void switchesAreSavedUnderTheirKeysAndShownOnReopening() throws Exception
	{
		Activity main = UserTab.open("13800000002");
		Activity setting = openSettings(main);
		// The wifi-only pictures switch starts checked for this account.
		assertTrue(((CheckBox) setting.findViewById(R.id.setting_download_piture_only_in_wifi)).isChecked());
		// Tapping each row flips its switch and saves it at once.
		setting.findViewById(R.id.ll_setting_download_piture_only_in_wifi).performClick();
		setting.findViewById(R.id.ll_setting_check_update).performClick();
		// The read passes true as its default, so false can only come from a stored value.
		assertFalse(SharedPreferencesUtil.getBooleanValueByKey(Constant.IS_DOWNLOAD_PITURE_ONLY_IN_WIFI, true));
		assertFalse(SharedPreferencesUtil.getBooleanValueByKey(UserConstant.IS_CHECK_UPDATE, true));

		Screens.back(setting);
		// The reopened screen takes its switches from the saved values.
		Activity again = openSettings(main);
		assertFalse(((CheckBox) again.findViewById(R.id.setting_download_piture_only_in_wifi)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.setting_check_update)).isChecked());
	}

	@Test
	public void cacheIsClearedAfterConfirmingAndVersionIsChecked() throws Exception
	{
		Activity setting = openSettings(UserTab.open("13800000002"));
		setting.findViewById(R.id.ll_setting_clear_notice).performClick();
		// Clearing happens only after the dialog's OK button; the size then reads 0.00KB.
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
		assertEquals("0.00KB", ((TextView) setting.findViewById(R.id.tv_setting_notice_count)).getText().toString());

		setting.findViewById(R.id.ll_setting_app_update).performClick();
		Screens.toast("当前已是最新版本");
	}

	@Test
	public void chosenFirstPageOpensTheMainScreenOnIt() throws Exception
	{
		Activity setting = openSettings(UserTab.open("13800000002"));
		setting.findViewById(R.id.ll_setting_default_first_page).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		// Picks the fourth entry, index 3, then confirms with the positive button.
		items.performItemClick(items.getChildAt(3), 3, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the confirm runs before the saved value is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The choice is kept per user under "first_page" followed by the user's FUID, with 0 as
		// the default.
		assertEquals(3, SharedPreferencesUtil.getIntValueByKey("first_page" + UserUtil.getInstance().getFUID(), 0));

		// the next login opens the main screen on it
		Activity main = Screens.main("13800000002");
		// Screens.main logs in again, and the pager starts on item 3.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
	}
}
